// Stand-in for Forge's ExistingFileHelper: answers whether a resource exists in the classpath's packs or was declared as generated.
// The game's own resources (namespace minecraft) count as existing, as they do when Forge's data run has the game's
// resources loaded; the stand-ins carry none of them.
package net.minecraftforge.common.data;

import java.util.HashSet;
import java.util.Set;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackType;

public class ExistingFileHelper {
	private final Set<String> generated = new HashSet<>();
	private final boolean enabled;

	public ExistingFileHelper(boolean enabled) {
		this.enabled = enabled;
	}

	public boolean isEnabled() {
		return enabled;
	}

	public void trackGenerated(ResourceLocation location, PackType type, String suffix, String prefix) {
		generated.add(path(location, type, suffix, prefix));
	}

	public boolean exists(ResourceLocation location, PackType type, String suffix, String prefix) {
		String path = path(location, type, suffix, prefix);
		return generated.contains(path) || location.m_135827_().equals("minecraft")
				|| ExistingFileHelper.class.getClassLoader().getResource(path) != null;
	}

	private static String path(ResourceLocation location, PackType type, String suffix, String prefix) {
		return type.m_10305_() + "/" + location.m_135827_() + "/" + (prefix.isEmpty() ? "" : prefix + "/") + location.m_135815_() + suffix;
	}
}

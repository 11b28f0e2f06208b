// Stand-in for Minecraft's ResourceManager: looks files up across the loaded packs; called members only.
package net.minecraft.server.packs.resources;

import java.util.List;
import java.util.Map;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public interface ResourceManager extends ResourceProvider {
	Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter);

	List<Resource> m_213829_(ResourceLocation location);

	/** listPacks: the packs, in load order (a later one wins). */
	java.util.stream.Stream<net.minecraft.server.packs.PackResources> m_7536_();
}

// Stand-in for Minecraft's AbstractPackResources: a pack with an id that reads its metadata from pack.mcmeta.
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

public abstract class AbstractPackResources implements PackResources {
	private final String name;
	private final boolean isBuiltin;

	protected AbstractPackResources(String name, boolean isBuiltin) {
		this.name = name;
		this.isBuiltin = isBuiltin;
	}

	@Override
	public <T> T m_5550_(MetadataSectionSerializer<T> serializer) throws IOException {
		IoSupplier<InputStream> supplier = m_8017_("pack.mcmeta");
		if (supplier == null)
			return null;
		try (InputStream in = supplier.m_247737_()) {
			// Unparsable JSON or a section that is not an object throws here; Minecraft's class
			// logs such errors and returns null instead.
			JsonObject json = JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
			return json.has(serializer.m_7991_()) ? serializer.m_6322_(json.getAsJsonObject(serializer.m_7991_())) : null;
		}
	}

	@Override
	public String m_5542_() {
		return name;
	}

	@Override
	public boolean m_246538_() {
		return isBuiltin;
	}
}

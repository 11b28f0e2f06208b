// Stand-in for Minecraft's ResourceProvider: finds one resource by id.
package net.minecraft.server.packs.resources;

import java.io.BufferedReader;
import java.io.FileNotFoundException;
import java.io.IOException;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

@FunctionalInterface
public interface ResourceProvider {
	Optional<Resource> m_213713_(ResourceLocation location);

	default Resource m_215593_(ResourceLocation location) throws FileNotFoundException {
		return m_213713_(location).orElseThrow(() -> new FileNotFoundException(location.toString()));
	}

	default BufferedReader m_215597_(ResourceLocation location) throws IOException {
		return m_215593_(location).m_215508_();
	}
}

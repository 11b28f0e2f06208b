// Stand-in for Minecraft's IoSupplier: opens a resource on request.
package net.minecraft.server.packs.resources;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;

@FunctionalInterface
public interface IoSupplier<T> {
	T m_247737_() throws IOException;

	static IoSupplier<InputStream> m_246697_(Path path) {
		return () -> Files.newInputStream(path);
	}
}

// Stand-in for Minecraft's CachedOutput: writes a generated file unless the same bytes are already there.
package net.minecraft.data;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Arrays;
import com.google.common.hash.HashCode;

@FunctionalInterface
public interface CachedOutput {
	CachedOutput f_236016_ = (path, data, hash) -> {
		if (Files.exists(path) && Arrays.equals(Files.readAllBytes(path), data))
			return;
		Files.createDirectories(path.getParent());
		Files.write(path, data);
	};

	void m_213871_(Path path, byte[] data, HashCode hash) throws IOException;
}

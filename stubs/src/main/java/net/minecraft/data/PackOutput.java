// Stand-in for Minecraft's PackOutput: the output root of a data run and the folders inside it.
package net.minecraft.data;

import java.nio.file.Path;
import net.minecraft.resources.ResourceLocation;

public class PackOutput {
	private final Path outputFolder;

	public PackOutput(Path outputFolder) {
		this.outputFolder = outputFolder;
	}

	public Path m_245114_() {
		return outputFolder;
	}

	public Path m_247566_(Target target) {
		return outputFolder.resolve(target.directory);
	}

	public PathProvider m_245269_(Target target, String kind) {
		return new PathProvider(this, target, kind);
	}

	public enum Target {
		DATA_PACK("data"), RESOURCE_PACK("assets"), REPORTS("reports");

		final String directory;

		Target(String directory) {
			this.directory = directory;
		}
	}

	public static class PathProvider {
		private final Path root;
		private final String kind;

		PathProvider(PackOutput output, Target target, String kind) {
			this.root = output.m_247566_(target);
			this.kind = kind;
		}

		public Path m_245731_(ResourceLocation location) {
			return m_245114_(location, "json");
		}

		public Path m_245114_(ResourceLocation location, String extension) {
			return root.resolve(location.m_135827_()).resolve(kind).resolve(location.m_135815_() + "." + extension);
		}
	}
}

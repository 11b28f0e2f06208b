// Stand-in for Minecraft's PathPackResources: a pack whose files lie under a folder (or a jar's root path).
package net.minecraft.server.packs;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashSet;
import java.util.Set;
import java.util.stream.Stream;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.IoSupplier;

public class PathPackResources extends AbstractPackResources {
	private final Path root;

	public PathPackResources(String name, Path root, boolean isBuiltin) {
		super(name, isBuiltin);
		this.root = root;
	}

	private static IoSupplier<InputStream> file(Path path) {
		return Files.isRegularFile(path) ? IoSupplier.m_246697_(path) : null;
	}

	@Override
	public IoSupplier<InputStream> m_8017_(String... path) {
		Path p = root;
		for (String s : path) p = p.resolve(s);
		return file(p);
	}

	@Override
	public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
		return file(root.resolve(type.m_10305_()).resolve(location.m_135827_()).resolve(location.m_135815_()));
	}

	@Override
	public void m_8031_(PackType type, String namespace, String path, ResourceOutput output) {
		Path base = root.resolve(type.m_10305_()).resolve(namespace);
		Path dir = base.resolve(path);
		if (!Files.isDirectory(dir)) return;
		try (Stream<Path> walk = Files.walk(dir)) {
			walk.filter(Files::isRegularFile).sorted().forEach(p -> {
				String relative = base.relativize(p).toString().replace('\\', '/');
				if (ResourceLocation.m_135820_(namespace + ":" + relative) != null)
					output.accept(new ResourceLocation(namespace, relative), IoSupplier.m_246697_(p));
			});
		} catch (IOException e) {
			// Listing failures throw here; Minecraft's class logs them and goes on.
			throw new UncheckedIOException(e);
		}
	}

	@Override
	public Set<String> m_5698_(PackType type) {
		Set<String> namespaces = new LinkedHashSet<>();
		Path dir = root.resolve(type.m_10305_());
		if (!Files.isDirectory(dir)) return namespaces;
		try (Stream<Path> list = Files.list(dir)) {
			// Every folder counts as a namespace here; Minecraft's class keeps only valid
			// namespace names and logs the rest.
			list.filter(Files::isDirectory).forEach(p -> namespaces.add(p.getFileName().toString().replace("/", "")));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return namespaces;
	}

	@Override
	public void close() {}
}

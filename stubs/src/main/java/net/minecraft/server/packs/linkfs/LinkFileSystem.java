// Stand-in for Minecraft's LinkFileSystem: a file system whose entries stand for files elsewhere; here the linked files are copied into a zip file system when it is built.
package net.minecraft.server.packs.linkfs;

import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.file.FileSystem;
import java.nio.file.FileSystems;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class LinkFileSystem {
    private LinkFileSystem() {}

    public static Builder m_245209_() {
        return new Builder();
    }

    public static class Builder {
        private final Map<List<String>, Path> files = new LinkedHashMap<>();

        /** put: the file at path (a list of names below the root) reads as target. */
        public Builder m_246585_(List<String> path, Path target) {
            files.put(List.copyOf(path), target);
            return this;
        }

        /** build */
        public FileSystem m_247661_(String name) {
            try {
                Path zip = Files.createTempFile(name, ".zip");
                Files.delete(zip);
                FileSystem system = FileSystems.newFileSystem(URI.create("jar:" + zip.toUri()), Map.of("create", "true"));
                for (Map.Entry<List<String>, Path> file : files.entrySet()) {
                    Path entry = system.getPath("/" + String.join("/", file.getKey()));
                    if (entry.getParent() != null) Files.createDirectories(entry.getParent());
                    Files.copy(file.getValue(), entry);
                }
                return system;
            } catch (IOException failure) {
                throw new UncheckedIOException(failure);
            }
        }
    }
}

/*
 * Registers the bundled marker JAR with Forge mod discovery by copying it to a file named by its
 * content hash under the game directory and offering that path as the only candidate. It reads
 * UpdaterService.gameDirectory, which initialize sets.
 */
package me.evrimex.thaumacont.updater.bootstrap;

import java.io.IOException;
import java.io.InputStream;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.stream.Stream;

import me.evrimex.thaumacont.updater.FilesSupport;

import net.minecraftforge.fml.loading.moddiscovery.AbstractJarFileModLocator;

public final class UpdaterLocator extends AbstractJarFileModLocator {
    @Override
    public String name() {
        return "Thauma Continuum Updater metadata";
    }

    @Override
    public void initArguments(Map<String, ?> arguments) { }

    @Override
    public Stream<Path> scanCandidates() {
        try (InputStream input = UpdaterLocator.class.getResourceAsStream(
                "/META-INF/thaumacont_updater/thaumacont_updater-marker.jar")) {
            if (input == null) {
                throw new IOException("Missing bundled updater marker");
            }
            byte[] bytes = FilesSupport.readBounded(input, 1_048_576);
            Path directory = UpdaterService.gameDirectory.resolve(".thaumacont_updater/loader");
            // A symbolic link at the marker directory is refused rather than followed.
            if (Files.isSymbolicLink(directory)) {
                throw new IOException("Symlinked marker directory");
            }
            Files.createDirectories(directory);
            String hash = FilesSupport.sha256(bytes);
            // Because the name is the SHA-256 of the content, an existing file is reused only if
            // its own hash still matches; otherwise the file is written atomically once.
            Path marker = directory.resolve(hash + ".jar");
            if (Files.exists(marker)) {
                FilesSupport.regularFile(marker);
                if (!FilesSupport.sha256(marker).equals(hash)) {
                    throw new IOException("Updater marker checksum mismatch");
                }
            } else {
                FilesSupport.writeAtomic(marker, bytes);
            }
            return Stream.of(marker);
        } catch (IOException error) {
            // scanCandidates declares no checked exceptions, so every I/O failure is rethrown as
            // an IllegalStateException.
            throw new IllegalStateException("Cannot register Thauma Continuum Updater metadata", error);
        }
    }
}

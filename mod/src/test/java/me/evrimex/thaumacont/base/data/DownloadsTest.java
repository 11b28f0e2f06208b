/*
 * The original-resource and localization downloads at client start, against the stand-in file host on 127.0.0.1
 * (reached through thaumacontinuum.downloadHost): the pending original archive is fetched from the host, but its
 * SHA-256 pin refuses the stand-in file, though it is shaped like the original, so nothing is installed; the same
 * file dropped by hand matches no download. With Chinese chosen, discovery also checks the translation catalogues,
 * without error.
 */
package me.evrimex.thaumacont.base.data;

import static org.junit.jupiter.api.Assertions.*;

import java.nio.file.Files;
import java.nio.file.Path;
import java.util.stream.Stream;
import me.evrimex.thaumacont.base.client.ClientSide;
import me.evrimex.thaumacont.base.resources.CurseForgeDownload;
import me.evrimex.thaumacont.base.resources.OriginalDownloadBootstrap;
import me.evrimex.thaumacont.updater.download.DownloadQueue;
import net.minecraft.server.level.ServerPlayer;
import org.junit.jupiter.api.Test;

class DownloadsTest {
    @Test
    void theArchivePinRefusesAStandInFileFetchedOrDropped() throws Exception {
        ClientSide.run(DownloadsTest.class, "originals");
    }

    static void originals(ServerPlayer player) throws Exception {
        Path hosted = Files.createTempDirectory("filehost"), game = Path.of("").toAbsolutePath();
        Path file = hosted.resolve("minecraft/mc-mods/thaumcraft/download/2227552/file");
        Files.createDirectories(file.getParent());
        // Shaped like the original (its metadata, languages and every mapped asset, all empty), so only the pin tells it apart.
        try (var zip = new java.util.zip.ZipOutputStream(Files.newOutputStream(file));
                var mapping = new String(DownloadsTest.class.getResourceAsStream("/META-INF/thauma-continuum/external-resources.tsv").readAllBytes()).lines()) {
            zip.putNextEntry(new java.util.zip.ZipEntry("mcmod.info"));
            zip.write("[{\"modid\": \"Thaumcraft\", \"mcversion\": \"1.7.10\"}]".getBytes());
            // The add-ons' declarations that name the same archive (omniverse's tube textures) are part of its shape too.
            var declared = me.evrimex.thaumacont.base.resources.AddonResourceRequirements.installed().stream().flatMap(r -> r.mapping().values().stream());
            for (String entry : Stream.concat(Stream.concat(Stream.of("en_US", "zh_CN", "zh_TW").map(l -> "assets/thaumcraft/lang/" + l + ".lang"),
                    mapping.filter(line -> !line.startsWith("#")).map(line -> line.split("\t")[1])), declared).distinct().toList())
                zip.putNextEntry(new java.util.zip.ZipEntry(entry));
        }
        var host = filehost.FileHost.start(hosted, 0);
        System.setProperty(CurseForgeDownload.HOST_PROPERTY, "http://127.0.0.1:" + host.getAddress().getPort());
        Files.writeString(game.resolve("options.txt"), "lang:zh_cn\n");
        try (var queue = new DownloadQueue(OriginalDownloadBootstrap.pending(), null)) {
            assertNull(OriginalDownloadBootstrap.discoveryError());
            var failures = queue.awaitFailures();
            var original = failures.stream().filter(f -> f.item().kind() == DownloadQueue.Kind.RESOURCE).findFirst().orElseThrow();
            assertTrue(original.message().contains("SHA-256 mismatch"), original.message());
            queue.action("drop", file.toString());
            assertTrue(queue.manualFileMessage().contains("matches no download"), queue.manualFileMessage());
            assertFalse(queue.ready());
        } finally {
            host.stop(0);
        }
        try (Stream<Path> archives = Files.list(game.resolve("thaumcraft"))) {
            assertTrue(archives.noneMatch(p -> p.toString().endsWith(".jar")));
        }
    }
}

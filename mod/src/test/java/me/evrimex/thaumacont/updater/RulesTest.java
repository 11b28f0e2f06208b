/*
 * Rules the update pass rests on: version order and channels, what a mod JAR declares, and
 * remembered skips that let a later pass go by without a window.
 */
package me.evrimex.thaumacont.updater;

import com.sun.net.httpserver.HttpServer;

import java.io.OutputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.jar.Attributes;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;
import java.util.jar.Manifest;

import me.evrimex.thaumacont.updater.download.DownloadSkips;

import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Unit checks for the rules the update pass relies on, apart from any network. Versions must
 * compare numerically part by part, pre-releases must sort before their release and count as
 * unstable, and malformed strings must be rejected. ModMetadata must read mods, embedded mods,
 * early services and dependencies from one hand-built JAR, and must keep a non-archive .jar as an
 * entry without mods. A window that remembers a skip must be shown only on the first of two engine
 * runs.
 */
class RulesTest {
    @TempDir
    Path dir;

    @Test
    void versionsOrderAndChannels() {
        // A missing trailing zero compares equal: 1.2 equals 1.2.0.
        assertEquals(Version.parse("1.2"), Version.parse("1.2.0"));
        // Parts compare as numbers, so 10 beats 9 where a string compare would not.
        assertTrue(Version.parse("1.10").compareTo(Version.parse("1.9")) > 0);
        // Pre-release parts compare numerically too: beta.2 before beta.10.
        assertTrue(Version.parse("2.0.0-beta.2").compareTo(Version.parse("2.0.0-beta.10")) < 0);
        // A pre-release sorts before the release with the same numbers.
        assertTrue(Version.parse("2.0.0-rc.1").compareTo(Version.parse("2.0.0")) < 0);
        assertFalse(Version.parse("2.0.0-rc.1").stable());
        // A non-numeric part like x makes parse throw.
        assertThrows(IllegalArgumentException.class, () -> Version.parse("1.x"));
    }

    @Test
    void jarDeclaresModsEmbeddedModsServicesAndDependencies() throws Exception {
        Path inner = Fixtures.jar(dir.resolve("inner.jar"), "embedded_lib", "3.1", "", false);
        Path jar = dir.resolve("outer.jar");
        Manifest manifest = new Manifest();
        manifest.getMainAttributes().put(Attributes.Name.MANIFEST_VERSION, "1.0");
        // The Implementation-Version of 2.4.0 is what the ${file.jarVersion} placeholder below
        // resolves to.
        manifest.getMainAttributes().put(Attributes.Name.IMPLEMENTATION_VERSION, "2.4.0");
        try (OutputStream out = Files.newOutputStream(jar); JarOutputStream zip = new JarOutputStream(out, manifest)) {
            zip.putNextEntry(new JarEntry("META-INF/mods.toml"));
            zip.write(("[[mods]]\nmodId=\"outer\"\nversion=\"${file.jarVersion}\"\n[[dependencies.outer]]\nmodId=\"forge\"\n"
                    + "mandatory=false\nversionRange=\"[47,)\"\nside=\"client\"\n").getBytes(StandardCharsets.UTF_8));
            // A JAR under META-INF/jarjar is read as embedded, giving embeddedMods rather than
            // mods.
            zip.putNextEntry(new JarEntry("META-INF/jarjar/inner.jar"));
            zip.write(Files.readAllBytes(inner));
            // The entry is left empty. Its presence alone is expected to mark an early service.
            zip.putNextEntry(new JarEntry("META-INF/services/net.minecraftforge.forgespi.locating.IModLocator"));
        }
        ModMetadata metadata = ModMetadata.read(jar);
        assertEquals(Map.of("outer", "2.4.0"), metadata.mods());
        assertEquals(Map.of("embedded_lib", "3.1"), metadata.embeddedMods());
        assertTrue(metadata.earlyService());
        // The lowercase side "client" is expected to come back as CLIENT.
        assertEquals(new ModMetadata.Dependency("outer", "forge", false, "[47,)", "CLIENT"), metadata.dependencies().get(0));
        Files.writeString(dir.resolve("notes.jar"), "not an archive");
        // Of the scanned files, only notes.jar lacks mods: inner.jar and outer.jar both declare
        // one. So the unreadable file is kept as an entry with no mods instead of failing the
        // scan.
        assertEquals(1, ModMetadata.scanDirectory(dir, java.util.Set.of(), dir.resolve("cache.json")).stream()
                .filter(mod -> mod.mods().isEmpty()).count());
    }

    @Test
    void rememberedSkipLetsTheNextPassGoByWithoutAWindow() throws Exception {
        Path game = dir.resolve("game"), releases = dir.resolve("releases");
        Fixtures.config(game, "yes", "yes", "no", "");
        Fixtures.jar(game.resolve("mods"), "thaumacont_emt", "1.0.0");
        Fixtures.jar(releases, "thaumacont_emt", "1.1.0");
        HttpServer server = Fixtures.serve(releases);
        // A one-element array serves as a counter the lambda can change.
        int[] shown = new int[1];
        // The window records a remembered skip for emt, runs the rest of the queue without a
        // window, then commits.
        UpdateEngine.Window window = (queue, commit) -> {
            shown[0]++;
            queue.action("skipRemember", "thaumacont_emt");
            queue.runWithoutWindow();
            commit.run();
        };
        try {
            var engine = new UpdateEngine(new ReleaseApi(Fixtures.site(server)), line -> {}, window);
            assertEquals("Downloads skipped for this launch", engine.run(game, Fixtures.SERVER).message());
            // The second run finds the remembered skip and gives the same message without calling
            // the window, which keeps shown at 1.
            assertEquals("Downloads skipped for this launch", engine.run(game, Fixtures.SERVER).message());
        } finally {
            server.stop(0);
        }
        assertEquals(1, shown[0]);
        // The stored skip key begins with the kind, mod id and version, joined by " · ".
        assertTrue(DownloadSkips.updates(game, "default").entries().keySet().iterator().next().startsWith("UPDATE thaumacont_emt · 1.1.0 · "));
        assertEquals("thaumacont_emt-1.0.0.jar", Fixtures.names(game.resolve("mods")));
    }
}

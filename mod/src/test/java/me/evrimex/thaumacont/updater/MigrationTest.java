/*
 * Adopting the state and settings of the updater's previous name, and catalogs that still use
 * the series' old mod ids.
 */
package me.evrimex.thaumacont.updater;

import com.sun.net.httpserver.HttpServer;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;

import me.evrimex.thaumacont.updater.bootstrap.AndroidDownloads;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;
import releaseserver.ReleaseServer;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertFalse;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Covers migration from the updater's previous name and the series' old mod ids. Each test gets a
 * release server on an empty releases folder, started before and stopped after it. A game folder
 * holding only the old state folder and old config is expected to be moved to the new names, with
 * the old folder removed. A second old folder next to the adopted state must then block startup. A
 * signed catalog that still uses the old id automagy is expected to read back under the current
 * thaumacont_ id.
 */
class MigrationTest {
    @TempDir
    Path dir;
    private HttpServer server;

    @BeforeEach
    void start() throws Exception {
        // The folder is empty at start. The catalog test writes latest.json into it later, and the
        // server serves it on request.
        server = Fixtures.serve(Files.createDirectories(dir.resolve("releases")));
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    @Test
    void previousStateAndSettingsAreAdopted() throws Exception {
        Path game = dir.resolve("game");
        Files.createDirectories(game.resolve(".thaumcraftupdater"));
        Files.writeString(game.resolve(".thaumcraftupdater/notes.txt"), "kept");
        Files.createDirectories(game.resolve("config"));
        // A non-English value for stable updates plus testing "no" is expected to read as updates
        // disabled.
        Files.writeString(game.resolve("config/thaumcraftupdater.toml"), "stableUpdates = \"否\"\ntestingUpdates = \"no\"\n");
        var engine = new UpdateEngine(new ReleaseApi(Fixtures.site(server)), line -> {}, new AndroidDownloads());
        assertEquals("Automatic updates are disabled", engine.run(game, Fixtures.SERVER).message());
        // Files in the old state folder are carried over into the new one.
        assertEquals("kept", Files.readString(game.resolve(".thaumacont_updater/notes.txt")));
        assertTrue(Files.exists(game.resolve("config/thaumacont_updater.toml")));
        assertFalse(Files.exists(game.resolve(".thaumcraftupdater")));
        // A second old state next to the adopted one is a conflict that blocks startup.
        Files.createDirectories(game.resolve(".thaumcraftupdater"));
        // The same engine is reused, so the adopted state from the first run is still in place
        // beside the recreated old folder.
        assertThrows(UpdateTransaction.StartupBlocked.class, () -> engine.run(game, Fixtures.SERVER));
    }

    @Test
    void oldModIdsInTheCatalogMeanTheCurrentMods() throws Exception {
        Path releases = dir.resolve("releases");
        // 64 hex characters, the length of a SHA-256 in hex. The test never downloads, so the
        // value is not checked against any file.
        String sha = "ab".repeat(32);
        byte[] body = ("{\"schema\":2,\"managed_modids\":[\"automagy\"],\"mods\":[{\"modid\":\"automagy\",\"latest_stable\":"
                + "{\"modid\":\"automagy\",\"version\":\"1.1.0\",\"channel\":\"stable\",\"filename\":\"automagy-1.1.0.jar\","
                + "\"sha256\":\"" + sha + "\",\"size\":10,\"url\":\"/download/files/releases/automagy/1.1.0/automagy-1.1.0.jar\"}}]}")
                .getBytes(StandardCharsets.UTF_8);
        Files.write(releases.resolve("latest.json"), body);
        // The signature covers the request path and the exact bytes, so the catalog must be
        // written before it is signed.
        Files.writeString(releases.resolve("latest.json.sig"), ReleaseServer.signature("/latest.json", body));
        var catalog = new ReleaseApi(Fixtures.site(server)).snapshot(false);
        assertTrue(catalog.managed().contains("thaumacont_automagy"));
        // The mapping reaches into the nested release, which also carried the old id.
        assertEquals("thaumacont_automagy", catalog.releases().get("thaumacont_automagy").stable().modid());
    }
}

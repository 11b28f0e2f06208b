/*
 * Applying downloads as one transaction: dependency ranges are checked on the resulting mod set,
 * an interrupted commit is rolled back, and the updater's own update waits for its helper.
 */
package me.evrimex.thaumacont.updater;

import com.google.gson.Gson;
import com.sun.net.httpserver.HttpServer;

import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.updater.bootstrap.AndroidDownloads;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

/**
 * Drives the updater's apply step against a local release server built from a folder of fixture
 * JARs. The engine helper starts that server and keeps it in a field so stop can shut it down
 * after each test. A dependency conflict found on the planned mod set must block startup and leave
 * every original JAR. A commit is rolled back by recover when a journal file is left behind, and
 * refused when an original changed since planning. A self-update is only staged by the engine and
 * is applied by the helper JAR once the game process has exited.
 */
class ApplyTest {
    @TempDir
    Path dir;
    private HttpServer server;

    @AfterEach
    void stop() {
        // The commit test never calls engine, so server can still be null here.
        if (server != null) server.stop(0);
    }

    private UpdateEngine engine(Path releases) throws Exception {
        server = Fixtures.serve(releases);
        // The log consumer drops every line, and AndroidDownloads is passed as the engine's
        // download handler.
        return new UpdateEngine(new ReleaseApi(Fixtures.site(server)), line -> {}, new AndroidDownloads());
    }

    @Test
    void dependencyRangeRefusalKeepsEveryOriginal() throws Exception {
        Path game = dir.resolve("game"), mods = game.resolve("mods"), releases = dir.resolve("releases");
        // Major and stable updates are allowed, testing updates are off, and installOnce is empty.
        Fixtures.config(game, "yes", "yes", "no", "");
        Fixtures.jar(mods, "thaumacont_emt", "1.0.0");
        // The installed automagy JAR has a non-standard file name and requires emt in the range
        // 1.0 inclusive to 1.1 exclusive.
        Fixtures.jar(mods.resolve("automagy.jar"), "thaumacont_automagy", "1.0.0",
                "[[dependencies.thaumacont_automagy]]\nmodId=\"thaumacont_emt\"\nmandatory=true\nversionRange=\"[1.0,1.1)\"\nside=\"BOTH\"", false);
        Fixtures.jar(releases, "thaumacont_automagy", "1.0.0");
        // Release 1.1.0 lies just past the range's exclusive upper bound, so applying both
        // releases would break automagy.
        Fixtures.jar(releases, "thaumacont_emt", "1.1.0");
        var blocked = assertThrows(UpdateTransaction.StartupBlocked.class, () -> engine(releases).run(game, Fixtures.SERVER));
        assertEquals("Dependency conflict: thaumacont_automagy needs thaumacont_emt [1.0,1.1), found 1.1.0", blocked.getCause().getMessage());
        // Both originals are still present under their old names, listed in sorted order.
        assertEquals("automagy.jar,thaumacont_emt-1.0.0.jar", Fixtures.names(mods));
    }

    @Test
    void interruptedCommitIsRolledBackAtTheNextStart() throws Exception {
        Path game = dir.resolve("game"), mods = game.resolve("mods");
        // old is installed in mods, while next sits outside the game folder and is only copied
        // into the batch.
        Path old = Fixtures.jar(mods, "thaumacont_emt", "1.0.0"), next = Fixtures.jar(dir, "thaumacont_emt", "1.1.0");
        var transaction = new UpdateTransaction(game);
        Path batch = transaction.newBatch();
        // Slot 0 of the batch is where commit looks for the file of the first entry.
        Files.copy(next, UpdateTransaction.staged(batch, 0));
        var entry = new UpdateTransaction.Entry(old.getFileName().toString(), next.getFileName().toString(),
                FilesSupport.sha256(old), FilesSupport.sha256(next), List.of());
        transaction.commit(batch, List.of(entry));
        assertEquals("thaumacont_emt-1.1.0.jar", Fixtures.names(mods));
        // The state a crash leaves between moving the files and closing the transaction.
        Files.writeString(game.resolve(".thaumacont_updater/active.json"),
                new Gson().toJson(Map.of("batch", batch.getFileName().toString(), "entries", List.of(entry))));
        // recover reads active.json and puts the batch's originals back, undoing the commit above.
        transaction.recover();
        assertEquals("thaumacont_emt-1.0.0.jar", Fixtures.names(mods));
        // A commit whose original changed since planning moves nothing.
        Files.writeString(old, "changed");
        // Overwriting old changes its SHA-256, so it no longer matches the entry and the commit
        // throws before moving any file.
        assertThrows(java.io.IOException.class, () -> transaction.commit(batch, List.of(entry)));
        assertEquals("thaumacont_emt-1.0.0.jar", Fixtures.names(mods));
    }

    @Test
    void selfUpdateIsStagedThenAppliedByTheHelper() throws Exception {
        Path game = dir.resolve("game"), mods = game.resolve("mods"), releases = dir.resolve("releases");
        Fixtures.config(game, "yes", "yes", "no", "");
        Fixtures.jar(mods.resolve("thaumacont_updater-1.0.0.jar"), "thaumacont_updater", "1.0.0", "", true);
        Fixtures.jar(releases.resolve("thaumacont_updater-1.1.0.jar"), "thaumacont_updater", "1.1.0", "", true);
        var result = engine(releases).run(game, Fixtures.SERVER);
        assertEquals("Updated/installed 0 mod(s) for this launch; self-update staged for the next launch", result.message());
        // The running updater JAR is left untouched for this launch.
        assertEquals("thaumacont_updater-1.0.0.jar", Fixtures.names(mods));
        // The helper JAR that SelfUpdate.launch starts, run after its game process has ended.
        Path helper = dir.resolve("helper.jar");
        try (InputStream in = SelfUpdate.class.getResourceAsStream("/META-INF/thaumacont_updater/self-update-helper.jar")) {
            Files.copy(in, helper);
        }
        // Starts a short-lived JVM and waits for it, giving the helper the pid of a process that
        // has already ended.
        Process ended = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-version").start();
        ended.waitFor();
        // The helper gets the game folder, the pid it waits on, and "0". Stderr is merged so any
        // failure shows in the assertion message.
        Process run = new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", "java").toString(), "-jar",
                helper.toString(), game.toString(), Long.toString(ended.pid()), "0").redirectErrorStream(true).start();
        // Output is read to the end before waitFor so the helper cannot stall on a full pipe.
        String output = new String(run.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, run.waitFor(), output);
        assertTrue(output.contains("Self-update applied: 1.1.0"), output);
        assertEquals("thaumacont_updater-1.1.0.jar", Fixtures.names(mods));
        assertTrue(Files.readString(game.resolve(".thaumacont_updater/self-update-result.json")).contains("\"status\":\"applied\""));
    }
}

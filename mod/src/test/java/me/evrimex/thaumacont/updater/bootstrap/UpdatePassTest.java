/*
 * The launch-time update pass: on a dedicated server the host runs the transformation service as
 * modlauncher does and the operator answers on the console; on an Android-style launcher it runs
 * silently. Downloads come from the stand-in release server.
 */
package me.evrimex.thaumacont.updater.bootstrap;

import com.sun.net.httpserver.HttpServer;

import java.io.BufferedInputStream;
import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.time.Duration;
import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.updater.Fixtures;
import me.evrimex.thaumacont.updater.ReleaseApi;
import me.evrimex.thaumacont.updater.UpdateEngine;
import me.evrimex.thaumacont.updater.UpdateTransaction;

import org.junit.jupiter.api.AfterEach;
import org.junit.jupiter.api.BeforeEach;
import org.junit.jupiter.api.Test;
import org.junit.jupiter.api.io.TempDir;

import static org.junit.jupiter.api.Assertions.assertEquals;
import static org.junit.jupiter.api.Assertions.assertThrows;
import static org.junit.jupiter.api.Assertions.assertTrue;

class UpdatePassTest {
    @TempDir
    Path dir;
    /**
     * The log is shared by every run within one test, so counts over it include lines from earlier
     * runs in the same test.
     */
    private Path game, mods, releases;
    private HttpServer server;
    private final List<String> log = new ArrayList<>();

    @BeforeEach
    void mods() throws Exception {
        game = dir.resolve("game");
        mods = game.resolve("mods");
        releases = dir.resolve("releases");
        Fixtures.jar(mods, "thaumacont_automagy", "1.0.0");
        Fixtures.jar(mods, "thaumacont_emt", "1.0.0");
        Fixtures.jar(releases, "thaumacont_automagy", "1.1.0");
        Fixtures.jar(releases, "thaumacont_emt", "1.1.0");
        server = Fixtures.serve(releases);
    }

    @AfterEach
    void stop() {
        server.stop(0);
    }

    /**
     * The session is closed by try-with-resources once its result is read; the console waits up to
     * two seconds for an answer.
     */
    private UpdateEngine.Result run(InputStream input) throws Exception {
        var console = new ServerConsole(input, StandardCharsets.UTF_8, log::add, Duration.ofSeconds(2));
        try (var session = new UpdateEngine(new ReleaseApi(Fixtures.site(server)), log::add, console).start(game, Fixtures.SERVER)) {
            return session.result();
        }
    }

    private UpdateEngine.Result run(String input) throws Exception {
        return run(new ByteArrayInputStream(input.getBytes(StandardCharsets.UTF_8)));
    }

    @Test
    void hostRunsTheServicePassWithConsoleAnswers() throws Exception {
        // With "ask" as the second policy, both minor updates are put to the operator.
        Fixtures.config(game, "ask", "ask", "no", "");
        InputStream stdin = System.in;
        // The host pass reads answers from System.in and the server address from this property, so
        // both are set here and restored in finally so that later tests are not affected.
        System.setIn(new ByteArrayInputStream("yes\nno\n".getBytes(StandardCharsets.UTF_8)));
        System.setProperty("thaumacont_updater.releaseServer", Fixtures.site(server).toString());
        try {
            host.TransformationServices.run("forgeserver", game);
        } finally {
            System.setIn(stdin);
            System.clearProperty("thaumacont_updater.releaseServer");
        }
        // The first answer, "yes", went to automagy and the second, "no", went to emt.
        assertEquals("thaumacont_automagy-1.1.0.jar,thaumacont_emt-1.0.0.jar", Fixtures.names(mods));
        // The mod locator of the same jar placed the marker mod for Forge's discovery.
        assertTrue(Fixtures.names(game.resolve(".thaumacont_updater/loader")).matches("[0-9a-f]{64}\\.jar"));
    }

    @Test
    void noneAndAllAnswerTheRemainingUpdates() throws Exception {
        Fixtures.config(game, "ask", "ask", "no", "");
        // "none" declines every remaining update with one answer, so only one Update prompt is
        // logged.
        assertEquals(0, run("none\n").updated());
        assertEquals(1, log.stream().filter(line -> line.startsWith("更新 / Update")).count());
        // The same two updates are still open after "none", and "all" accepts both of them.
        assertEquals(2, run("all\n").updated());
        assertEquals("thaumacont_automagy-1.1.0.jar,thaumacont_emt-1.1.0.jar", Fixtures.names(mods));
    }

    @Test
    void failedDownloadIsAbortedSkippedOrRetried() throws Exception {
        Fixtures.config(game, "yes", "yes", "no", "");
        Path emt = releases.resolve("thaumacont_emt-1.1.0.jar");
        // The published bytes are kept so that the right file can be put back for the retry case.
        byte[] published = Files.readAllBytes(emt);
        Fixtures.tamper(emt);
        // Abort stops startup and leaves both jars at 1.0.0, even automagy, whose download was
        // fine.
        assertThrows(UpdateTransaction.StartupBlocked.class, () -> run("abort\n"));
        assertEquals("thaumacont_automagy-1.0.0.jar,thaumacont_emt-1.0.0.jar", Fixtures.names(mods));
        // Skip drops only the failed emt, so one update goes through.
        assertEquals(1, run("skip\n").updated());
        assertEquals("thaumacont_automagy-1.1.0.jar,thaumacont_emt-1.0.0.jar", Fixtures.names(mods));
        // The operator puts the right file on the server before answering retry.
        log.clear();
        var console = new ServerConsole(new ByteArrayInputStream("retry\n".getBytes(StandardCharsets.UTF_8)), StandardCharsets.UTF_8,
                line -> { log.add(line); if (line.startsWith("下载失败")) try { Files.write(emt, published); } catch (Exception e) { throw new IllegalStateException(e); } },
                Duration.ofSeconds(2));
        try (var session = new UpdateEngine(new ReleaseApi(Fixtures.site(server)), log::add, console).start(game, Fixtures.SERVER)) {
            // Automagy is already at 1.1.0 from the skip run, so only emt remains to be counted.
            assertEquals(1, session.result().updated());
        }
        assertTrue(log.stream().anyMatch(line -> line.contains("SHA-256 mismatch")));
        assertEquals("thaumacont_automagy-1.1.0.jar,thaumacont_emt-1.1.0.jar", Fixtures.names(mods));
    }

    @Test
    void aDroppedJarStandsInForAFailedDownload() throws Exception {
        Fixtures.config(game, "yes", "yes", "no", "");
        // The good jar is copied aside before it is tampered with, so the file answer can point at
        // it.
        Path emt = releases.resolve("thaumacont_emt-1.1.0.jar"), saved = Files.copy(emt, dir.resolve("saved.jar"));
        Fixtures.tamper(emt);
        // A "file" answer with a quoted path takes that local jar in place of the failed download,
        // so both mods update.
        assertEquals(2, run("file \"" + saved + "\"\n").updated());
        assertEquals("thaumacont_automagy-1.1.0.jar,thaumacont_emt-1.1.0.jar", Fixtures.names(mods));
    }

    @Test
    void unrecognisedInputDeclinesAndIsLeftForMinecraft() throws Exception {
        Fixtures.config(game, "ask", "ask", "no", "");
        // The stream is read again afterwards to check that the unrecognised line was left unread.
        InputStream input = new BufferedInputStream(new ByteArrayInputStream("list\n".getBytes(StandardCharsets.UTF_8)));
        assertEquals(0, run(input).updated());
        assertEquals("list\n", new String(input.readAllBytes(), StandardCharsets.UTF_8));
    }

    @Test
    void androidLaunchersDownloadSilentlyAndSkipFailures() throws Exception {
        // Detection depends only on the environment map: POJAV_NATIVEDIR counts, while
        // ANDROID_ROOT alone does not.
        assertTrue(AndroidDownloads.detected(java.util.Map.of("POJAV_NATIVEDIR", "/lib")));
        assertEquals(false, AndroidDownloads.detected(java.util.Map.of("ANDROID_ROOT", "/system")));
        // With "ask" for minor updates and no way to ask, neither update is applied.
        Fixtures.config(game, "yes", "ask", "no", "");
        var api = new ReleaseApi(Fixtures.site(server));
        // Asking is impossible without a window, so "ask" updates wait.
        assertEquals(0, new UpdateEngine(api, log::add, new AndroidDownloads()).run(game, Fixtures.SERVER).updated());
        Fixtures.config(game, "yes", "yes", "no", "");
        Fixtures.tamper(releases.resolve("thaumacont_emt-1.1.0.jar"));
        // The tampered emt download is skipped without a prompt, so only automagy updates.
        assertEquals(1, new UpdateEngine(api, log::add, new AndroidDownloads()).run(game, Fixtures.SERVER).updated());
        assertEquals("thaumacont_automagy-1.1.0.jar,thaumacont_emt-1.0.0.jar", Fixtures.names(mods));
    }
}

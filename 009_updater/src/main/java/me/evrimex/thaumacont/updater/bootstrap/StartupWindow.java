/*
 * Shows download progress in a separate, stripped-down Minecraft client process and drives the
 * download queue from that process's requests. show prepares a temporary game directory holding
 * the bundled UI mod, a filtered options.txt and a connection file with the port, a random token
 * and this process's PID, then starts the child through launch. The child connects over loopback,
 * sends the token, and then sends action/id pairs; each reply is the queue snapshot as a
 * length-prefixed UTF-8 string. When the child sends continue or confirmed and the queue allows
 * it, the commit runs and the child is told it finished; the temporary directory is always deleted
 * afterwards.
 */
package me.evrimex.thaumacont.updater.bootstrap;

import cpw.mods.modlauncher.api.IEnvironment;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.net.ServerSocket;
import java.net.SocketTimeoutException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.List;
import java.util.UUID;
import java.util.concurrent.TimeUnit;

import me.evrimex.thaumacont.updater.UpdateEngine;
import me.evrimex.thaumacont.updater.UpdateTransaction;
import me.evrimex.thaumacont.updater.download.DownloadQueue;

final class StartupWindow implements UpdateEngine.Window {
    private final Path game, assets;
    private final String forge, version;

    StartupWindow(Path game, IEnvironment environment, String forge) {
        this.game = game;
        this.forge = forge;
        // libraryDirectory falls back to <game>/libraries, and assets default to that directory's
        // sibling, so libraries at /x/libraries give assets at /x/assets.
        Path libraries = Path.of(System.getProperty("libraryDirectory", game.resolve("libraries").toString()))
                .toAbsolutePath();
        assets = environment.getProperty(IEnvironment.Keys.ASSETSDIR.get())
                .orElse(libraries.resolveSibling("assets")).toAbsolutePath();
        version = environment.getProperty(IEnvironment.Keys.VERSION.get()).orElse("1.20.1");
    }

    @Override
    public void show(DownloadQueue queue, UpdateEngine.Commit commit) throws IOException {
        Path dir = java.nio.file.Files.createTempDirectory(
                game.resolve(".thaumacont_updater"), "screen-");
        Path log = game.resolve(".thaumacont_updater/startup-window.log");
        String token = UUID.randomUUID().toString();
        try (var server = new ServerSocket(0, 4, java.net.InetAddress.getByName("127.0.0.1"))) {
            var mods = java.nio.file.Files.createDirectory(dir.resolve("mods"));
            try (var in = StartupWindow.class.getResourceAsStream(
                    "/META-INF/thaumacont_updater/thaumacont_updater-marker.jar")) {
                if (in == null) {
                    throw new IOException("Missing startup GUI");
                }
                java.nio.file.Files.copy(in, mods.resolve("startup-ui.jar"));
            }
            // The window is a separate client JVM. Inherit only harmless Minecraft
            // preferences and force silent game audio.
            var options = game.resolve("options.txt");
            var settings = new ArrayList<>(List.of("onboardAccessibility:false", "soundCategory_master:0.0"));
            if (java.nio.file.Files.isRegularFile(options)) {
                try (var lines = java.nio.file.Files.lines(options)) {
                    // Only these four keys are copied from the player's options; the two forced
                    // settings come first, and everything else in the child starts from defaults.
                    lines.filter(line -> line.matches("(lang|guiScale|chatLinks|chatLinksPrompt):.*"))
                            .forEach(settings::add);
                }
            }
            java.nio.file.Files.write(dir.resolve("options.txt"), settings);
            java.nio.file.Files.writeString(dir.resolve("connection"),
                    server.getLocalPort() + "\n" + token + "\n" + ProcessHandle.current().pid());
            Process child = launch(dir, log);
            try {
                // accept waits at most 300 ms so the loop notices when the child has exited; each
                // timeout lands in the catch below and the loop waits again.
                server.setSoTimeout(300);
                while (child.isAlive()) {
                    try (var connection = server.accept()) {
                        // The token must arrive within 2 s; a connection that sends a wrong token
                        // is closed and the next one is accepted.
                        connection.setSoTimeout(2000);
                        var in = new DataInputStream(new BufferedInputStream(connection.getInputStream()));
                        var out = new DataOutputStream(new BufferedOutputStream(connection.getOutputStream()));
                        if (!token.equals(in.readUTF())) {
                            continue;
                        }
                        // Once the child is authenticated the read timeout is lifted, so a quiet
                        // child does not end the session.
                        connection.setSoTimeout(0);
                        for (;;) {
                            String action = in.readUTF();
                            String id = in.readUTF();
                            // continue and confirmed commit only when the queue is ready, and only
                            // confirmed commits when the queue needs confirmation; otherwise they
                            // fall through and just get a snapshot.
                            if (action.equals("continue") || action.equals("confirmed")) {
                                synchronized (queue) {
                                    if (queue.ready()
                                            && (!queue.needsConfirmation() || action.equals("confirmed"))) {
                                        try {
                                            commit.run();
                                        } catch (UpdateTransaction.StartupBlocked afterCommit) {
                                            throw afterCommit;
                                        } catch (IOException rollback) {
                                            queue.reject(rollback.getMessage());
                                            send(out, queue.snapshot());
                                            continue;
                                        }
                                        // On success the queue is closed before the child is told
                                        // finished, and the return then runs both finally blocks.
                                        queue.close();
                                        send(out, "finished");
                                        return;
                                    }
                                }
                            } else if (!action.equals("snapshot")) {
                                // Every action other than snapshot is passed to the queue together
                                // with its id.
                                queue.action(action, id);
                            }
                            send(out, queue.snapshot());
                        }
                    } catch (SocketTimeoutException ignored) {
                        // Keep waiting while the game's GUI is starting.
                    }
                }
                // Reached only when the child has exited without a completed commit; the message
                // points to the child's log file.
                throw new IOException("Minecraft download window exited before completion. See " + log);
            } finally {
                try {
                    // The child gets up to 4 s to exit on its own before it is destroyed; an
                    // interrupt destroys it at once and keeps the interrupt flag set.
                    if (!child.waitFor(4, TimeUnit.SECONDS)) {
                        child.destroy();
                    }
                } catch (InterruptedException error) {
                    Thread.currentThread().interrupt();
                    child.destroy();
                }
            }
        } finally {
            try (var paths = java.nio.file.Files.walk(dir)) {
                // Reverse order deletes files before their directories; a cleanup failure is only
                // logged so it cannot replace the outcome of show.
                for (Path p : paths.sorted(Comparator.reverseOrder()).toList()) {
                    java.nio.file.Files.deleteIfExists(p);
                }
            } catch (IOException error) {
                System.getLogger("Thauma Continuum Updater").log(
                        System.Logger.Level.WARNING, "Window cleanup: " + error.getMessage());
            }
        }
    }

    /**
     * Each response is a 4-byte big-endian length followed by UTF-8 bytes, unlike writeUTF's
     * 2-byte length, so snapshots over 65535 bytes still fit.
     */
    private static void send(DataOutputStream out, String response) throws IOException {
        byte[] bytes = response.getBytes(StandardCharsets.UTF_8);
        out.writeInt(bytes.length);
        out.write(bytes);
        out.flush();
    }

    private Process launch(Path dir, Path log) throws IOException {
        // Writes a console-only log4j2 configuration into the temporary directory; the child's
        // stdout and stderr both go to the log file.
        var logging = java.nio.file.Files.writeString(dir.resolve("log4j2.xml"), """
                <Configuration status="WARN">
                    <Appenders><Console name="Console"><PatternLayout pattern="[%d{HH:mm:ss}] [%t/%p] [%c]: %m%n"/></Console></Appenders>
                    <Loggers><Root level="info"><AppenderRef ref="Console"/></Root></Loggers>
                </Configuration>
                """);
        var args = new ArrayList<>(List.of("-Xms64m", "-Xmx768m", "-XX:+UseSerialGC",
                "-Dtc4.downloadWindow=true", "-Dlog4j.configurationFile=" + logging.toUri().toASCIIString()));
        if (System.getProperty("os.name").contains("Mac")) {
            args.add("-XstartOnFirstThread");
        }
        // Each of these system properties is passed on only when it is set in this JVM.
        for (String property : List.of("java.library.path", "jna.tmpdir",
                "org.lwjgl.system.SharedLibraryExtractPath", "io.netty.native.workdir",
                "libraryDirectory", "legacyClassPath", "ignoreList", "mergeModules",
                "java.net.preferIPv6Addresses")) {
            String value = System.getProperty(property);
            if (value != null) {
                args.add("-D" + property + "=" + value);
            }
        }
        // The child reuses this JVM's class and module paths and starts the Forge client through
        // BootstrapLauncher with the temporary game directory, a fixed offline user and a 920x540
        // window.
        java.util.Collections.addAll(args,
                "-cp", System.getProperty("java.class.path"),
                "--module-path", System.getProperty("jdk.module.path", ""),
                "--add-modules", "ALL-MODULE-PATH",
                "--add-opens", "java.base/java.util.jar=cpw.mods.securejarhandler",
                "--add-opens", "java.base/java.lang.invoke=cpw.mods.securejarhandler",
                "--add-exports", "java.base/sun.security.util=cpw.mods.securejarhandler",
                "--add-exports", "jdk.naming.dns/com.sun.jndi.dns=java.naming",
                "cpw.mods.bootstraplauncher.BootstrapLauncher",
                "--launchTarget", "forgeclient", "--fml.forgeVersion", forge,
                "--fml.mcVersion", "1.20.1", "--fml.forgeGroup", "net.minecraftforge",
                "--fml.mcpVersion", "20230612.114412", "--gameDir", dir.toString(),
                "--assetsDir", assets.toString(), "--assetIndex", "5", "--version", version,
                "--username", "Downloads", "--uuid", "00000000000000000000000000000001",
                "--accessToken", "0", "--width", "920", "--height", "540", "--userType", "legacy");
        Path file = dir.resolve("startup.args");
        // The arguments go into an @-file, one per line, each quoted with backslashes and quotes
        // escaped, so C:\x becomes "C:\\x"; the file is written in the native encoding.
        java.nio.file.Files.write(file, args.stream()
                .map(s -> "\"" + s.replace("\\", "\\\\").replace("\"", "\\\"") + "\"").toList(),
                java.nio.charset.Charset.forName(
                        System.getProperty("native.encoding", java.nio.charset.Charset.defaultCharset().name())));
        String exe = System.getProperty("os.name").startsWith("Windows") ? "javaw.exe" : "java";
        return new ProcessBuilder(Path.of(System.getProperty("java.home"), "bin", exe).toString(), "@" + file)
                .redirectErrorStream(true).redirectOutput(log.toFile()).start();
    }
}

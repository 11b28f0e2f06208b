/*
 * Test data for the updater: mod JARs with a META-INF/mods.toml, a game folder with the updater
 * settings, and the stand-in release server publishing a folder of JARs.
 */
package me.evrimex.thaumacont.updater;

import com.sun.net.httpserver.HttpServer;

import java.io.IOException;
import java.io.OutputStream;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.jar.JarEntry;
import java.util.jar.JarOutputStream;

import releaseserver.ReleaseServer;

public final class Fixtures {
    public static final UpdateEngine.Context SERVER = new UpdateEngine.Context("1.20.1", "47.2.0", "SERVER");

    private Fixtures() {}

    /** Writes a mod JAR; extra is appended to its mods.toml, service adds an early-service file. */
    public static Path jar(Path file, String modid, String version, String extra, boolean service) throws IOException {
        Files.createDirectories(file.getParent());
        try (OutputStream out = Files.newOutputStream(file); JarOutputStream jar = new JarOutputStream(out)) {
            jar.putNextEntry(new JarEntry("META-INF/mods.toml"));
            jar.write(("modLoader=\"javafml\"\nloaderVersion=\"[47,)\"\nlicense=\"MIT\"\n[[mods]]\nmodId=\"" + modid
                    + "\"\nversion=\"" + version + "\"\n" + extra + "\n").getBytes(StandardCharsets.UTF_8));
            if (service) {
                jar.putNextEntry(new JarEntry("META-INF/services/cpw.mods.modlauncher.api.ITransformationService"));
                jar.write("example.Service\n".getBytes(StandardCharsets.UTF_8));
            }
        }
        return file;
    }

    public static Path jar(Path folder, String modid, String version) throws IOException {
        return jar(folder.resolve(modid + "-" + version + ".jar"), modid, version, "", false);
    }

    /** Writes config/thaumacont_updater.toml with these policies for major, stable and testing updates. */
    public static void config(Path game, String major, String stable, String testing, String installOnce) throws IOException {
        Files.createDirectories(game.resolve("config"));
        Files.writeString(game.resolve("config/thaumacont_updater.toml"), "baseline = \"default\"\nmajorUpdates = \"" + major
                + "\"\nstableUpdates = \"" + stable + "\"\ntestingUpdates = \"" + testing + "\"\nthirdPartyOnly = false\ninstallOnce = ["
                + installOnce + "]\n");
    }

    /** Publishes the JARs of the folder on 127.0.0.1. */
    public static HttpServer serve(Path releases) throws Exception {
        return ReleaseServer.start(releases, 0);
    }

    public static URI site(HttpServer server) {
        return URI.create("http://127.0.0.1:" + server.getAddress().getPort() + "/");
    }

    /** Flips one byte in the middle of a file, keeping its size. */
    public static void tamper(Path file) throws IOException {
        byte[] bytes = Files.readAllBytes(file);
        bytes[bytes.length / 2] ^= 1;
        Files.write(file, bytes);
    }

    public static String names(Path folder) throws IOException {
        try (var files = Files.list(folder)) {
            return String.join(",", files.map(p -> p.getFileName().toString()).sorted().toList());
        }
    }
}

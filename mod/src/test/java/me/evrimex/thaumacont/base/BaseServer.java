/*
 * The host as the jobs' tests meet it: the mods loaded once, the stand-in server started (or restarted after a
 * test stopped it), stand-in players logging in, and server ticks.
 */
package me.evrimex.thaumacont.base;

import host.Host;
import java.io.IOException;
import java.io.UncheckedIOException;
import net.minecraft.server.MinecraftServer;
import net.minecraft.server.level.ServerPlayer;

public final class BaseServer {
    private BaseServer() {}

    /** The running server, with the mods loaded. */
    public static MinecraftServer server() {
        try {
            Host.load(Host.class.getClassLoader());
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
        return Host.startServer();
    }

    /** Told apart from the players of earlier runs, whose knowledge the world folder keeps. */
    private static final String RUN = Integer.toHexString(new java.util.Random().nextInt(0x10000));

    /** A player new to the running server, logged in to it. */
    public static ServerPlayer join(String name) { return Host.join(server(), name + RUN); }

    /** Runs the body with standard output captured and returns what it printed. */
    static String printed(Runnable body) {
        java.io.PrintStream old = System.out;
        java.io.ByteArrayOutputStream out = new java.io.ByteArrayOutputStream();
        System.setOut(new java.io.PrintStream(out, true, java.nio.charset.StandardCharsets.UTF_8));
        try {
            body.run();
        } finally {
            System.setOut(old);
        }
        return out.toString(java.nio.charset.StandardCharsets.UTF_8);
    }

    /** Runs this many server ticks. */
    public static void tick(int ticks) {
        MinecraftServer server = server();
        for (int i = 0; i < ticks; i++) server.m_5705_(() -> true);
    }
}

/*
 * The client side as the host gives it (--client: the client setup and registration events), in a JVM of its own
 * because the server tests load the mods on the server side: the server started, the client's local player "Dev"
 * connected over the in-process connection and then joined on the server, then one scenario run against them.
 */
package me.evrimex.thaumacont.base.client;

import static org.junit.jupiter.api.Assertions.assertEquals;

import host.Host;
import java.io.File;
import java.nio.charset.StandardCharsets;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.multiplayer.ClientPacketListener;
import net.minecraft.client.player.LocalPlayer;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.level.Level;
import net.minecraftforge.network.simple.SimpleChannel;

public final class ClientSide {
    private ClientSide() {}

    public static void main(String[] args) throws Throwable {
        Host.client = true;
        Host.load(Host.class.getClassLoader());
        var server = Host.startServer();
        // As a client does, the connection is up before the player logs in, so it hears what the login sends.
        ClientLevel level = new ClientLevel(Level.f_46428_);
        var profile = new com.mojang.authlib.GameProfile(java.util.UUID.nameUUIDFromBytes("OfflinePlayer:Dev".getBytes(java.nio.charset.StandardCharsets.UTF_8)), "Dev");
        Minecraft.m_91087_().join(new ClientPacketListener(SimpleChannel.connection()), level, new LocalPlayer(level, profile));
        ServerPlayer player = Host.join(server, "Dev");
        try {
            var method = Class.forName(args[0]).getDeclaredMethod(args[1], ServerPlayer.class);
            method.setAccessible(true);
            method.invoke(null, player);
        } catch (java.lang.reflect.InvocationTargetException e) {
            e.getCause().printStackTrace();
            System.exit(1);
        }
        System.exit(0);
    }

    /** Runs owner's static scenario(ServerPlayer) on the client side in a fresh JVM, with these integrated mods installed; fails with its output when it fails. */
    public static void run(Class<?> owner, String scenario, String... with) throws Exception {
        File dir = new File("target/client-side");
        dir.mkdirs();
        Process process = new ProcessBuilder(System.getProperty("java.home") + "/bin/java", "-Dhost.with=" + String.join(",", with), "-cp", classPath(), ClientSide.class.getName(), owner.getName(), scenario).directory(dir).redirectErrorStream(true).start();
        String output = new String(process.getInputStream().readAllBytes(), StandardCharsets.UTF_8);
        assertEquals(0, process.waitFor(), output);
    }

    /** The test class path with each entry absolute, since the scenario runs in another folder. */
    public static String classPath() {
        StringBuilder path = new StringBuilder();
        for (String entry : System.getProperty("java.class.path").split(File.pathSeparator))
            path.append(path.length() == 0 ? "" : File.pathSeparator).append(new File(entry).getAbsolutePath());
        return path.toString();
    }
}

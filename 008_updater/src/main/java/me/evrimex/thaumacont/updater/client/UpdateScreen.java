/*
 * Swaps the first title or accessibility onboarding screen for a DownloadScreen when the
 * tc4.downloadWindow system property is true. The controller behind that screen talks to a local
 * launcher over TCP. The port, handshake token and launcher process id come from a connection file
 * in the game directory, and the token is sent before anything else. Each request is two UTF
 * strings and gets back an int length followed by that many UTF-8 bytes. The last reply is kept in
 * state, and proceed reads that reply as JSON.
 */
package me.evrimex.thaumacont.updater.client;

import com.google.gson.JsonParser;

import java.io.BufferedInputStream;
import java.io.BufferedOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.UncheckedIOException;
import java.net.Socket;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.updater.download.ui.DownloadScreen;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.AccessibilityOnboardingScreen;
import net.minecraft.client.gui.screens.TitleScreen;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.loading.FMLPaths;

/** Replaces the first title screen with the download screen, driven by the launcher over a local socket. */
@Mod.EventBusSubscriber(modid = "thaumacont_updater", value = Dist.CLIENT)
public final class UpdateScreen {
    /**
     * Set once and never cleared, so the swap happens at most once per run even though later title
     * screens raise the same event.
     */
    private static boolean opened;

    @SubscribeEvent
    public static void opening(ScreenEvent.Opening event) throws IOException {
        if (!Boolean.getBoolean("tc4.downloadWindow")
                || opened
                || !(event.getNewScreen() instanceof TitleScreen || event.getNewScreen() instanceof AccessibilityOnboardingScreen)) return;
        // Set before any I/O, so if reading the file or connecting throws, later title screens are
        // left alone.
        opened = true;
        // Lines: controller port, handshake token, launcher process id.
        List<String> data = Files.readAllLines(FMLPaths.GAMEDIR.get().resolve("connection"));
        Socket socket = new Socket("127.0.0.1", Integer.parseInt(data.get(0)));
        try {
            socket.setTcpNoDelay(true);
            var input = new DataInputStream(new BufferedInputStream(socket.getInputStream()));
            var output = new DataOutputStream(new BufferedOutputStream(socket.getOutputStream()));
            output.writeUTF(data.get(1));
            output.flush();

            var mc = Minecraft.m_91087_();
            // Quit the game when the launcher process goes away.
            ProcessHandle.of(Long.parseLong(data.get(2))).orElseThrow().onExit().thenRun(() -> mc.execute(mc::m_91395_));
            // The field initialiser sends the first snapshot request while the controller is built, so
            // this handler blocks until the launcher answers.
            event.setNewScreen(new DownloadScreen(new DownloadScreen.Controller() {
                private String state = request("snapshot", "");

                private String request(String action, String name) {
                    try {
                        output.writeUTF(action);
                        output.writeUTF(name);
                        output.flush();
                        int length = input.readInt();
                        // Caps a reply at 4 * 1024 * 1024 = 4,194,304 bytes and rejects negative
                        // lengths before allocating the buffer.
                        if (length < 0 || length > 4 * 1024 * 1024) throw new IOException("Invalid download state length");
                        byte[] read = new byte[length];
                        input.readFully(read);
                        return new String(read, StandardCharsets.UTF_8);
                    } catch (IOException failure) {
                        // Every caller of request, including proceed's background task, sees socket
                        // failures as this unchecked exception.
                        throw new UncheckedIOException("Lost startup download controller", failure);
                    }
                }

                @Override
                public String snapshot() {
                    state = request("snapshot", "");
                    return state;
                }

                @Override
                public void action(String kind, String id) {
                    // The reply to an action replaces state, just as a snapshot reply does.
                    state = request(kind, id);
                }

                @Override
                public boolean proceed() {
                    // State must be a JSON object with a boolean confirm member, or this throws on the
                    // calling thread before anything is sent.
                    boolean confirmed = JsonParser.parseString(state).getAsJsonObject().get("confirm").getAsBoolean();
                    // The blocking request runs off the calling thread; its reply is either the
                    // literal finished or the next state.
                    CompletableFuture.supplyAsync(() -> request(confirmed ? "confirmed" : "continue", ""))
                            .whenComplete((next, failure) -> mc.execute(() -> {
                                // A failed request and a finished reply take the same path; any other
                                // reply is shown in a new DownloadScreen on this same controller.
                                if (failure != null || "finished".equals(next)) mc.m_91395_();
                                else {
                                    state = next;
                                    mc.m_91152_(new DownloadScreen(this));
                                }
                            }));
                    // Returns at once, before the launcher has answered.
                    return true;
                }
            }));
        } catch (IOException | RuntimeException failure) {
            try {
                socket.close();
            } catch (IOException closeFailure) {
                failure.addSuppressed(closeFailure);
            }
            throw failure;
        }
    }
}

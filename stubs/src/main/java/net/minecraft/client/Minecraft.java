// Stand-in for Minecraft's client: the one instance with its game folder, font, language, current screen and task queue; no window is drawn; called members only.
package net.minecraft.client;

import java.io.File;
import java.util.concurrent.CompletableFuture;
import net.minecraft.client.gui.Font;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.gui.screens.Overlay;
import net.minecraft.client.gui.screens.Screen;
import net.minecraft.client.resources.language.LanguageManager;
import net.minecraftforge.client.event.ScreenEvent;
import net.minecraftforge.common.MinecraftForge;

public class Minecraft {
    private static Minecraft instance;
    /** gameDirectory */
    public final File f_91069_;
    /** font */
    public final Font f_91062_ = new Font();
    /** screen */
    public Screen f_91080_;
    private final LanguageManager language = new LanguageManager("en_us");
    private final ToastComponent toasts = new ToastComponent();
    private Overlay overlay;
    private boolean running = true;

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** setScreen: listeners of ScreenEvent.Opening may replace or cancel the screen; it is laid out at a 427x240 GUI size. */
    public void m_91152_(Screen screen) {
        if (screen != null) {
            ScreenEvent.Opening opening = new ScreenEvent.Opening(f_91080_, screen);
            if (MinecraftForge.EVENT_BUS.post(opening)) return;
            screen = opening.getNewScreen();
        }
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, 427, 240);
    }

    /** stop */
    public void m_91395_() { running = false; }

    /** isRunning */
    public boolean m_18695_() { return running; }

    /** Runs a task for the game thread; the stand-in has no other thread, so it runs now. */
    public synchronized void execute(Runnable task) { task.run(); }

    /** getLanguageManager */
    public LanguageManager m_91102_() { return language; }

    /** getOverlay */
    public Overlay m_91265_() { return overlay; }

    /** getToasts */
    public ToastComponent m_91300_() { return toasts; }

    /** reloadResourcePacks: there are no client resources to reload. */
    public CompletableFuture<Void> m_91391_() { return CompletableFuture.completedFuture(null); }
}

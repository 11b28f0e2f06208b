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
    private final Thread gameThread = Thread.currentThread();

    /** ON_OSX */
    public static final boolean f_91002_ = System.getProperty("os.name", "").toLowerCase(java.util.Locale.ROOT).contains("mac");
    /** level: null until a world is joined */
    public net.minecraft.client.multiplayer.ClientLevel f_91073_;
    /** player: null until a world is joined */
    public net.minecraft.client.player.LocalPlayer f_91074_;
    /** options */
    public final Options f_91066_ = new Options();
    /** mouseHandler */
    public final MouseHandler f_91067_ = new MouseHandler();
    /** particleEngine */
    public final net.minecraft.client.particle.ParticleEngine f_91061_ = new net.minecraft.client.particle.ParticleEngine();
    /** hitResult */
    public net.minecraft.world.phys.HitResult f_91077_;
    private net.minecraft.client.multiplayer.ClientPacketListener connection;
    /** gameMode: null until a world is joined */
    public net.minecraft.client.multiplayer.MultiPlayerGameMode f_91072_;
    private final com.mojang.blaze3d.platform.Window window = new com.mojang.blaze3d.platform.Window(854, 480, 2);
    private final net.minecraft.client.renderer.RenderBuffers renderBuffers = new net.minecraft.client.renderer.RenderBuffers();
    private final net.minecraft.client.renderer.block.BlockRenderDispatcher blockRenderer = new net.minecraft.client.renderer.block.BlockRenderDispatcher();
    private final net.minecraft.client.model.geom.EntityModelSet entityModels = new net.minecraft.client.model.geom.EntityModelSet();
    private final net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher blockEntityRenderDispatcher = new net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher();
    private final net.minecraft.client.renderer.entity.EntityRenderDispatcher entityRenderDispatcher = new net.minecraft.client.renderer.entity.EntityRenderDispatcher();
    private final net.minecraft.client.renderer.entity.ItemRenderer itemRenderer = new net.minecraft.client.renderer.entity.ItemRenderer();
    private final net.minecraft.client.resources.model.ModelManager modelManager = new net.minecraft.client.resources.model.ModelManager();
    private final com.mojang.blaze3d.pipeline.RenderTarget mainRenderTarget = new com.mojang.blaze3d.pipeline.TextureTarget(854, 480, true, f_91002_);
    private net.minecraft.server.packs.resources.ResourceManager resourceManager;
    private boolean pause;
    private final net.minecraft.client.sounds.SoundManager soundManager = new net.minecraft.client.sounds.SoundManager();
    private float frameTime;

    /** Joins a world: the connection, level and player that the client code reads. */
    public void join(net.minecraft.client.multiplayer.ClientPacketListener connection, net.minecraft.client.multiplayer.ClientLevel level, net.minecraft.client.player.LocalPlayer player) {
        this.connection = connection;
        this.f_91073_ = level;
        this.f_91074_ = player;
        this.f_91072_ = new net.minecraft.client.multiplayer.MultiPlayerGameMode(this);
        MinecraftForge.EVENT_BUS.post(new net.minecraftforge.client.event.ClientPlayerNetworkEvent.LoggingIn(f_91072_, player, connection == null ? null : connection.m_104910_()));
    }

    /** getConnection */
    public net.minecraft.client.multiplayer.ClientPacketListener m_91403_() { return connection; }

    /** getWindow */
    public com.mojang.blaze3d.platform.Window m_91268_() { return window; }

    /** renderBuffers */
    public net.minecraft.client.renderer.RenderBuffers m_91269_() { return renderBuffers; }

    /** getBlockRenderer */
    public net.minecraft.client.renderer.block.BlockRenderDispatcher m_91289_() { return blockRenderer; }

    /** getEntityModels */
    public net.minecraft.client.model.geom.EntityModelSet m_167973_() { return entityModels; }

    /** getBlockEntityRenderDispatcher */
    public net.minecraft.client.renderer.blockentity.BlockEntityRenderDispatcher m_167982_() { return blockEntityRenderDispatcher; }

    /** getEntityRenderDispatcher */
    public net.minecraft.client.renderer.entity.EntityRenderDispatcher m_91290_() { return entityRenderDispatcher; }

    /** getItemRenderer */
    public net.minecraft.client.renderer.entity.ItemRenderer m_91291_() { return itemRenderer; }
    private final net.minecraft.client.color.item.ItemColors itemColors = new net.minecraft.client.color.item.ItemColors();
    /** Forge: the item tint handlers. */
    public net.minecraft.client.color.item.ItemColors getItemColors() { return itemColors; }

    private final net.minecraft.client.color.block.BlockColors blockColors = new net.minecraft.client.color.block.BlockColors();
    /** getBlockColors */
    public net.minecraft.client.color.block.BlockColors m_91298_() { return blockColors; }

    /** getModelManager */
    public net.minecraft.client.resources.model.ModelManager m_91304_() { return modelManager; }

    /** getMainRenderTarget */
    public com.mojang.blaze3d.pipeline.RenderTarget m_91385_() { return mainRenderTarget; }

    /** getResourceManager */
    public net.minecraft.server.packs.resources.ResourceManager m_91098_() { return resourceManager; }

    private final net.minecraft.client.renderer.texture.TextureManager textureManager = new net.minecraft.client.renderer.texture.TextureManager();

    /** getTextureManager */
    public net.minecraft.client.renderer.texture.TextureManager m_91097_() { return textureManager; }

    /** Sets the resource manager that a resource reload produced. */
    public void setResourceManager(net.minecraft.server.packs.resources.ResourceManager resources) { this.resourceManager = resources; }

    /** useFancyGraphics */
    public static boolean m_91405_() { return instance != null && instance.f_91066_.fancyGraphics; }

    /** getSoundManager */
    public net.minecraft.client.sounds.SoundManager m_91106_() { return soundManager; }

    /** isWindowActive: the stand-in's window always has focus. */
    public boolean m_91302_() { return true; }

    /** isPaused */
    public boolean m_91104_() { return pause; }

    /** getFrameTime */
    public float m_91296_() { return frameTime; }

    /** getDeltaFrameTime */
    public float m_91297_() { return frameTime; }

    /** getCameraEntity */
    public net.minecraft.world.entity.Entity m_91288_() { return f_91074_; }

    /** getTextureAtlas: a sprite per id, each spanning the whole atlas as no atlas is stitched. */
    public java.util.function.Function<net.minecraft.resources.ResourceLocation, net.minecraft.client.renderer.texture.TextureAtlasSprite> m_91258_(net.minecraft.resources.ResourceLocation atlas) {
        return id -> new net.minecraft.client.renderer.texture.TextureAtlasSprite(id, 0, 1, 0, 1);
    }

    public Minecraft(File gameDirectory) {
        this.f_91069_ = gameDirectory;
        instance = this;
    }

    /** getInstance */
    public static Minecraft m_91087_() { return instance; }

    /** setInitialScreen: once resources have loaded, the title screen (no quick play in the stand-in). */
    private void m_278684_(com.mojang.realmsclient.client.RealmsClient realms, net.minecraft.server.packs.resources.ReloadInstance reloading, net.minecraft.client.main.GameConfig.QuickPlayData quickPlay) {
        m_91152_(new net.minecraft.client.gui.screens.TitleScreen());
    }

    /** setScreen: listeners of ScreenEvent.Opening may replace or cancel the screen; it is laid out at a 427x240 GUI size. */
    public void m_91152_(Screen screen) {
        if (screen != null) {
            ScreenEvent.Opening opening = new ScreenEvent.Opening(f_91080_, screen);
            if (MinecraftForge.EVENT_BUS.post(opening)) return;
            screen = opening.getNewScreen();
        }
        if (f_91080_ != null && screen != f_91080_) {
            MinecraftForge.EVENT_BUS.post(new ScreenEvent.Closing(f_91080_));
            f_91080_.m_7861_();
        }
        f_91080_ = screen;
        if (screen != null) screen.m_6575_(this, 427, 240);
    }

    /** stop */
    public void m_91395_() { running = false; }

    /** isSameThread: whether the caller is on the thread that made the client. */
    public boolean m_18695_() { return Thread.currentThread() == gameThread; }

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

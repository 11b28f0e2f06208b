/*
 * Runs the update check from a modlauncher transformation service that registers no transformers.
 * initialize records the game directory, skips launch targets other than the Forge client and
 * server, requires a 1.20.1 / Forge 47 loader, picks a window for the platform and runs an
 * UpdateEngine session. A shutdown hook closes the session; self-update starts at once on desktop
 * and server, but on Android it is finished at exit.
 */
package me.evrimex.thaumacont.updater.bootstrap;

import cpw.mods.modlauncher.api.IEnvironment;
import cpw.mods.modlauncher.api.ITransformationService;
import cpw.mods.modlauncher.api.ITransformer;

import java.io.IOException;
import java.net.URI;
import java.nio.file.Path;
import java.util.List;
import java.util.Set;

import me.evrimex.thaumacont.updater.ReleaseApi;
import me.evrimex.thaumacont.updater.SelfUpdate;
import me.evrimex.thaumacont.updater.UpdateEngine;

import net.minecraftforge.fml.loading.FMLLoader;

public final class UpdaterService implements ITransformationService {
    private static final System.Logger LOG = System.getLogger("Thauma Continuum Updater");
    /**
     * Set by initialize and read by UpdaterLocator to place the marker JAR.
     */
    static Path gameDirectory;
    private static UpdateEngine.Session session;

    @Override
    public String name() {
        return "thaumacont_updater";
    }

    @Override public void onLoad(IEnvironment environment, Set<String> otherServices) { }

    @Override
    public void initialize(IEnvironment environment) {
        gameDirectory = environment.getProperty(IEnvironment.Keys.GAMEDIR.get())
                .orElseThrow().toAbsolutePath().normalize();
        String target = environment.getProperty(IEnvironment.Keys.LAUNCHTARGET.get()).orElse("");
        // Any other target, including the empty string when the property is missing, skips
        // updates, though gameDirectory has already been set.
        if (!target.equals("forgeclient") && !target.equals("forgeserver")) {
            log("Skipping updates for development/non-production launch target: " + target);
            return;
        }
        // The raw version has the form 1.20.1-47.x, and the part after "1.20.1-" becomes the forge
        // version, so 1.20.1-47.2.0 gives 47.2.0.
        String loaderVersion = FMLLoader.class.getModule().getDescriptor().rawVersion().orElse(null);
        if (loaderVersion == null || !loaderVersion.startsWith("1.20.1-47.")) {
            throw new IllegalStateException("Thauma Continuum Updater requires Minecraft 1.20.1 / Forge 47");
        }
        var ctx = new UpdateEngine.Context("1.20.1", loaderVersion.substring("1.20.1-".length()),
                target.equals("forgeclient") ? "CLIENT" : "SERVER");
        log("EARLY_UPDATE_BEGIN");
        // Android detection applies only to the client; the server always uses the console.
        boolean mobile = target.equals("forgeclient") && AndroidDownloads.detected(System.getenv());
        UpdateEngine.Window window;
        if (mobile) {
            window = new AndroidDownloads();
        } else if (target.equals("forgeclient")) {
            window = new StartupWindow(gameDirectory, environment, ctx.forge());
        } else {
            window = ServerConsole.system(UpdaterService::log);
        }
        // The release server is the public one unless the thaumacont_updater.releaseServer
        // property names another, such as a local test server.
        String server = System.getProperty("thaumacont_updater.releaseServer");
        session = new UpdateEngine(server == null ? new ReleaseApi() : new ReleaseApi(URI.create(server)),
                UpdaterService::log, window).start(gameDirectory, ctx);
        // The hook closes the session when the JVM exits, and on Android it also finishes an
        // allowed self-update there instead of at startup.
        Runtime.getRuntime().addShutdownHook(new Thread(() -> {
            try {
                session.close();
                if (mobile && session.allowSelfUpdate()) {
                    SelfUpdate.finishAtAndroidExit(gameDirectory, UpdaterService::log);
                }
            } catch (IOException error) {
                log("Could not release updater lock: " + error.getMessage());
            }
        }, "Thauma Continuum Updater lock release"));
        log("EARLY_UPDATE_COMPLETE: " + session.result().message());
        if (session.allowSelfUpdate() && !mobile) {
            SelfUpdate.launch(gameDirectory, UpdaterService::log);
        }
    }

    private static void log(String message) {
        LOG.log(System.Logger.Level.INFO, "[Thauma Continuum Updater] " + message);
    }

    @Override
    public List<ITransformer> transformers() {
        return List.of();
    }
}

// The host example's data run (--data DIR): posts GatherDataEvent on each mod bus, as Forge's data entry point does,
// then runs the providers the mods added into DIR and exits non-zero when one fails.
package host;

import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;
import net.minecraft.core.HolderLookup;
import net.minecraft.data.DataGenerator;
import net.minecraftforge.common.data.ExistingFileHelper;
import net.minecraftforge.data.event.GatherDataEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import net.minecraftforge.forgespi.language.IModInfo;

public final class DataRun {
    private DataRun() {}

    /** The mode that writes every mod's generated data into output. */
    public static Runnable mode(Path output) {
        return () -> System.exit(run(output));
    }

    /** Gathers and runs the providers; returns the exit code (0 when every provider succeeded). */
    public static int run(Path output) {
        DataGenerator generator = new DataGenerator(output.toAbsolutePath());
        ExistingFileHelper helper = new ExistingFileHelper(true);
        CompletableFuture<HolderLookup.Provider> lookup = CompletableFuture.completedFuture(new HolderLookup.Provider() {});
        for (IModInfo info : ModList.get().getMods())
            ModList.get().getModContainerById(info.getModId()).ifPresent(container -> {
                ModLoadingContext.get().setActiveContainer(container);
                ((FMLModContainer) container).getEventBus().post(new GatherDataEvent(generator, helper, lookup, true, true));
                ModLoadingContext.get().setActiveContainer(null);
            });
        Map<String, Throwable> failures = generator.m_123917_();
        failures.forEach((name, failure) -> System.out.println("[host]   " + name + " failed at " + origin(failure) + ": " + root(failure)));
        System.out.println("[host] data run into " + output + ": " + failures.size() + " provider(s) failed");
        return failures.isEmpty() ? 0 : 1;
    }

    /** The innermost cause, as its type and message. */
    static String root(Throwable failure) {
        Throwable cause = failure;
        while (cause.getCause() != null && cause.getCause() != cause) cause = cause.getCause();
        return cause.toString();
    }

    /** The innermost cause's first frame in a mod's own code, or its first frame when none is. */
    static String origin(Throwable failure) {
        Throwable cause = failure;
        while (cause.getCause() != null && cause.getCause() != cause) cause = cause.getCause();
        StackTraceElement[] frames = cause.getStackTrace();
        for (StackTraceElement frame : frames)
            if (frame.getClassName().startsWith("me.evrimex.")) return frame.toString();
        return frames.length == 0 ? "?" : frames[0].toString();
    }
}

// Stand-in for FML's FMLLoader: the mod scan's state (validator, then the loading mod list) and the side.
package net.minecraftforge.fml.loading;

import java.util.List;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.fml.loading.moddiscovery.ModFile;
import net.minecraftforge.fml.loading.moddiscovery.ModValidator;

public class FMLLoader {
    private static ModValidator modValidator;
    private static LoadingModList loadingModList;

    /** Discovery found these candidates; language providers constructed now can see them. */
    public static void beginModScan(List<ModFile> candidates) { modValidator = new ModValidator(candidates); }

    /** Validates the candidates (dependencies) into the loading mod list. */
    public static void completeScan() { loadingModList = modValidator.stage2Validation(); }

    public static LoadingModList getLoadingModList() { return loadingModList; }

    public static Dist getDist() { return FMLEnvironment.dist; }

    public static boolean isProduction() { return FMLEnvironment.production; }
}

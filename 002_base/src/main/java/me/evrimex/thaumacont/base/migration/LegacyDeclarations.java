/*
 * Resolves data/<mod id>/thaumacontinuum/<filename> in the mod's own file and falls back to the
 * same path under the former namespace when only that one is a regular file. When neither exists
 * it returns the current path, so callers must check that it exists.
 */
package me.evrimex.thaumacont.base.migration;

import java.nio.file.Files;
import java.nio.file.Path;

import net.minecraftforge.forgespi.language.IModInfo;

/** Finds a mod's declaration file under the current or the former namespace folder. */
public final class LegacyDeclarations {

    private LegacyDeclarations() {}

    public static Path find(IModInfo mod, String filename) {
        var file = mod.getOwningFile().getFile();
        var name = "thaumacontinuum";
        var current = file.findResource("data", mod.getModId(), name, filename);
        if (Files.isRegularFile(current))
            return current;
        var legacy = file.findResource("data", mod.getModId(),
            SeriesNamespaces.former(name), filename);
        return Files.isRegularFile(legacy) ? legacy : current;
    }
}

/*
 * The optional pack of aspect inputs for other mods' items: a folder pack whose data files named
 * after a mod (<folder>/<modid>.json) are served only while that mod is loaded, so rows naming a
 * missing mod's items never reach the aspect tables.
 */
package me.evrimex.thaumacont.forbidden;

import java.io.InputStream;
import java.nio.file.Path;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PathPackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;
import net.minecraftforge.fml.ModList;

public class AspectInputPack extends PathPackResources {
    public AspectInputPack(String name, Path root) {
        super(name, root, true);
    }

    /** Whether the file may be served: it names no mod, or a loaded one. */
    static boolean served(ResourceLocation location) {
        String path = location.m_135815_();
        String stem = path.substring(path.lastIndexOf('/') + 1).replaceFirst("\\.json$", "");
        return !path.endsWith(".json") || stem.equals("minecraft") || ModList.get().isLoaded(stem);
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        return served(location) ? super.m_214146_(type, location) : null;
    }

    @Override
    public void m_8031_(PackType type, String namespace, String path, ResourceOutput output) {
        super.m_8031_(type, namespace, path, (location, supplier) -> {
            if (served(location)) output.accept(location, supplier);
        });
    }
}

// Stand-in for FML's LoadingModList: the validated mod files, looked up by mod id.
package net.minecraftforge.fml.loading;

import java.util.*;
import net.minecraftforge.fml.loading.moddiscovery.ModFile;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;

public class LoadingModList {
    private final List<ModFileInfo> modFiles = new ArrayList<>();
    private Map<String, ModFileInfo> fileById = new HashMap<>();

    public LoadingModList(List<ModFile> files) {
        for (ModFile f : files) {
            modFiles.add(f.getModFileInfo());
            for (IModInfo m : f.getModInfos()) fileById.put(m.getModId(), f.getModFileInfo());
        }
    }

    public List<ModFileInfo> getModFiles() { return modFiles; }

    public ModFileInfo getModFileById(String modid) { return fileById.get(modid); }
}

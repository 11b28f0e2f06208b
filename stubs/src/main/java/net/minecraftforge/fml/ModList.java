// Stand-in for FML's ModList: the loaded mods (containers) and their files, indexed by mod id as the loader fills them.
package net.minecraftforge.fml;

import java.util.*;
import net.minecraftforge.fml.loading.moddiscovery.ModFileInfo;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModList {
    private static ModList INSTANCE = new ModList(List.of(), List.of());
    private final List<IModFileInfo> modFiles;
    private final List<IModInfo> sortedList = new ArrayList<>();
    private Map<String, ModFileInfo> fileById = new HashMap<>();
    private Map<String, ModContainer> indexedMods = new LinkedHashMap<>();

    private ModList(List<ModFileInfo> files, List<IModInfo> mods) {
        this.modFiles = List.copyOf(files);
        for (IModInfo m : mods) {
            sortedList.add(m);
            fileById.put(m.getModId(), (ModFileInfo) m.getOwningFile());
        }
    }

    /** Called by the loader with the mod files and the mods it loads from them, in order. */
    public static ModList of(List<ModFileInfo> files, List<IModInfo> mods) { return INSTANCE = new ModList(files, mods); }

    public static ModList get() { return INSTANCE; }

    /** Called by the loader with the containers of the mods it will construct. */
    public void setLoadedMods(List<ModContainer> containers) {
        for (ModContainer c : containers) indexedMods.put(c.getModId(), c);
    }

    public boolean isLoaded(String modTarget) { return indexedMods.containsKey(modTarget); }

    public List<IModInfo> getMods() { return sortedList; }

    public List<IModFileInfo> getModFiles() { return modFiles; }

    public IModFileInfo getModFileById(String modId) { return fileById.get(modId); }

    /** The scan data of each mod file, where mods find the classes that carry their annotations. */
    public List<net.minecraftforge.forgespi.language.ModFileScanData> getAllScanData() {
        return modFiles.stream().map(f -> ((ModFileInfo) f).getFile().getScanResult()).filter(Objects::nonNull).toList();
    }

    public Optional<? extends ModContainer> getModContainerById(String modId) { return Optional.ofNullable(indexedMods.get(modId)); }
}

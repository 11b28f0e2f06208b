// Stand-in for FML's ModFileInfo: a parsed mods.toml with its [[mods]] entries.
package net.minecraftforge.fml.loading.moddiscovery;

import com.electronwill.nightconfig.core.UnmodifiableConfig;
import java.util.*;
import net.minecraftforge.forgespi.language.IConfigurable;
import net.minecraftforge.forgespi.language.IModFileInfo;
import net.minecraftforge.forgespi.language.IModInfo;

public class ModFileInfo implements IModFileInfo, IConfigurable {
    private final ModFile modFile;
    private final UnmodifiableConfig config;
    private final List<IModInfo> mods = new ArrayList<>();

    ModFileInfo(ModFile modFile, UnmodifiableConfig config) {
        this.modFile = modFile;
        this.config = config;
        // A mods.toml without a mods list gives an empty list of mods here, where FML's
        // ModFileInfo rejects the file with an InvalidModFileException.
        List<UnmodifiableConfig> entries = config.getOrElse("mods", List.of());
        for (UnmodifiableConfig entry : entries) mods.add(new ModInfo(this, entry));
    }

    @Override
    public List<IModInfo> getMods() { return mods; }

    @Override
    public ModFile getFile() { return modFile; }

    public UnmodifiableConfig getConfig() { return config; }

    @Override
    public <T> Optional<T> getConfigElement(String... key) { return ModInfo.element(config, key); }
}

// Stand-in for FML's ModContainer: one loaded mod, its info and its configs.
package net.minecraftforge.fml;

import java.util.EnumMap;
import java.util.Map;
import net.minecraftforge.fml.config.ModConfig;
import net.minecraftforge.forgespi.language.IModInfo;

public abstract class ModContainer {
    protected final IModInfo modInfo;
    protected final Map<ModConfig.Type, ModConfig> configs = new EnumMap<>(ModConfig.Type.class);

    protected ModContainer(IModInfo info) { this.modInfo = info; }

    public String getModId() { return modInfo.getModId(); }

    public IModInfo getModInfo() { return modInfo; }

    public void addConfig(ModConfig modConfig) { configs.put(modConfig.getType(), modConfig); }

    /** The mod's instance once constructed. */
    public abstract Object getMod();
}

// Stand-in for Mekanism's BaseMekanismConfig: a config file and its spec; called members only.
package mekanism.common.config;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.config.ModConfig;

public abstract class BaseMekanismConfig {
    public abstract String getFileName();

    public abstract ForgeConfigSpec getConfigSpec();

    public abstract ModConfig.Type getConfigType();

    /** Drops cached values; the materials here read their spec values each time, so none are kept. */
    public void clearCache(boolean unloading) {}
}

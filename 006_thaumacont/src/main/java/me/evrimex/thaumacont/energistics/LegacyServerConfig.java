/*
 * Wraps a Forge spec in a MigratingConfigSpec and points it at the older
 * thaumacont_energistics-common.toml. recipes() also registers a move from the key
 * crafting.thaumcraft_facades to crafting.thaumacontinuum_facades.
 */
package me.evrimex.thaumacont.energistics;

import me.evrimex.thaumacont.base.api.config.MigratingConfigSpec;

import net.minecraftforge.common.ForgeConfigSpec;

final class LegacyServerConfig extends MigratingConfigSpec {

    LegacyServerConfig(ForgeConfigSpec spec) {
        super(spec);
        fromCommon("thaumacont_energistics-common.toml");
    }

    /** Carries a legacy boolean key over to its new path. */
    LegacyServerConfig booleanOption(String legacy, String path) {
        move(legacy, path);
        return this;
    }

    static LegacyServerConfig recipes(ForgeConfigSpec spec) {
        LegacyServerConfig config = new LegacyServerConfig(spec);
        config.move("crafting.thaumcraft_facades", "crafting.thaumacontinuum_facades");
        return config;
    }
}

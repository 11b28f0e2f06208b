/*
 * The Automagy creative tools config file (thaumacont_automagy-creative-tools.toml). The
 * constructor registers it; no code reads a value from it yet, so the spec holds no entries.
 */
package me.evrimex.thaumacont.automagy;

import net.minecraftforge.common.ForgeConfigSpec;

public final class CreativeToolsConfig {
    public static final ForgeConfigSpec SPEC = new ForgeConfigSpec.Builder().build();

    private CreativeToolsConfig() {
    }
}

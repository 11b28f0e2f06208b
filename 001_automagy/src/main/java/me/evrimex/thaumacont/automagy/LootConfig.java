/*
 * The Automagy common loot config file (thaumacont_automagy-common.toml). The constructor
 * registers it; no code reads a loot value from it yet, so the spec holds no entries.
 */
package me.evrimex.thaumacont.automagy;

import net.minecraftforge.common.ForgeConfigSpec;

public final class LootConfig {
    public static final ForgeConfigSpec SPEC = new ForgeConfigSpec.Builder().build();

    private LootConfig() {
    }
}

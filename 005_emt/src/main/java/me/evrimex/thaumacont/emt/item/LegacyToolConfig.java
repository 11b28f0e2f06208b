/*
 * Server setting of the electric tools: whether the drills and omnitools may work in the arcane
 * bore. With it on, they wear there by their bore durability and mining by hand costs one EU a
 * block.
 */
package me.evrimex.thaumacont.emt.item;

import net.minecraftforge.common.ForgeConfigSpec;

public final class LegacyToolConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.BooleanValue TOOLS_IN_BORE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        TOOLS_IN_BORE = builder.comment("Let the electric drills and omnitools work in the arcane bore").define("tools_in_bore", false);
        SPEC = builder.build();
    }

    private LegacyToolConfig() {}
}

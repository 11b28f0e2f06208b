/*
 * Common settings: the stack size of potions and splash potions, and whether a sneaking wand
 * click on a spawner lists its raw NBT values.
 */
package me.evrimex.thaumacont.brewing;

import net.minecraftforge.common.ForgeConfigSpec;

public final class BrewingConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue STACK_SIZE;
    public static final ForgeConfigSpec.BooleanValue DETAILS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        STACK_SIZE = builder.comment("Stack size of potions and splash potions.").defineInRange("potionStackSize", 16, 1, 64);
        DETAILS = builder.comment("A sneaking wand click on a spawner lists its raw NBT values.").define("spawnerDetails", true);
        SPEC = builder.build();
    }

    /** The configured size, or the default before the config is loaded. */
    public static int stackSize() { return SPEC.isLoaded() ? STACK_SIZE.get() : STACK_SIZE.getDefault(); }

    private BrewingConfig() {}
}

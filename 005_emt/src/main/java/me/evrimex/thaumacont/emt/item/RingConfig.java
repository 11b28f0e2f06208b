/*
 * Server settings of the rings: the EU a tick that each charging ring hands out, and the One
 * Ring's dungeon loot (its weight and a switch that takes it out of the loot).
 */
package me.evrimex.thaumacont.emt.item;

import net.minecraftforge.common.ForgeConfigSpec;

public final class RingConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue INVENTORY_OUTPUT;
    public static final ForgeConfigSpec.IntValue ARMOR_OUTPUT;
    public static final ForgeConfigSpec.BooleanValue DISABLE_ONE_RING;
    public static final ForgeConfigSpec.IntValue ONE_RING_WEIGHT;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        INVENTORY_OUTPUT = builder.comment("EU a tick the inventory charging ring hands out").defineInRange("inventory_charging_output", 32, 0, Integer.MAX_VALUE);
        ARMOR_OUTPUT = builder.comment("EU a tick the armour charging ring hands out").defineInRange("armor_charging_output", 32, 0, Integer.MAX_VALUE);
        DISABLE_ONE_RING = builder.comment("Keep the One Ring out of dungeon loot").define("disable_one_ring", false);
        ONE_RING_WEIGHT = builder.comment("Weight of the One Ring in dungeon chests (read when the loot tables load)").defineInRange("one_ring_weight", 15, 0, Integer.MAX_VALUE);
        SPEC = builder.build();
    }

    private RingConfig() {}
}

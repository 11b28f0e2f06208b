/*
 * Server settings of the ethereal processor: the ticks one item takes and the chance of a bonus
 * output.
 */
package me.evrimex.thaumacont.emt.energy;

import net.minecraftforge.common.ForgeConfigSpec;

public final class ProcessorConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue COOK_TIME;
    public static final ForgeConfigSpec.DoubleValue BONUS_CHANCE;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        COOK_TIME = builder.comment("Ticks the ethereal processor takes for one item").defineInRange("cook_time", 100, 1, 72000);
        BONUS_CHANCE = builder.comment("Chance of one bonus output per item").defineInRange("bonus_chance", 0.1D, 0D, 1D);
        SPEC = builder.build();
    }

    private ProcessorConfig() {}
}

/*
 * Server settings: how far a thrown salis reaches its weather or time change, and the katana's
 * bonus damage per material tier.
 */
package me.evrimex.thaumacont.tainted;

import net.minecraftforge.common.ForgeConfigSpec;

public final class TMConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue SALIS_DELAY;
    public static final ForgeConfigSpec.DoubleValue KATANA_BONUS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        SALIS_DELAY = builder.comment("Ticks a dropped salis lies before it changes the weather or the time.").defineInRange("salisDelay", 40, 1, 1200);
        KATANA_BONUS = builder.comment("Extra damage of a katana per material tier.").defineInRange("katanaBonus", 2.0, 0.0, 100.0);
        SPEC = builder.build();
    }

    static <T> T value(ForgeConfigSpec.ConfigValue<T> value) { return SPEC.isLoaded() ? value.get() : value.getDefault(); }

    private TMConfig() {}
}

/*
 * Server settings of the foci: the explosion focus's power, the energy ball's damage and the EU
 * that the charge and wand-charging foci move per cast.
 */
package me.evrimex.thaumacont.emt.energy;

import net.minecraftforge.common.ForgeConfigSpec;

public final class EmtFocusConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.DoubleValue EXPLOSION_POWER;
    public static final ForgeConfigSpec.DoubleValue ENERGY_BALL_DAMAGE;
    public static final ForgeConfigSpec.IntValue CHARGE_EU;
    public static final ForgeConfigSpec.IntValue EU_PER_CENTIVIS;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        EXPLOSION_POWER = builder.comment("Explosion focus blast power").defineInRange("explosion_power", 3.0D, 0D, 20D);
        ENERGY_BALL_DAMAGE = builder.comment("Energy ball damage").defineInRange("energy_ball_damage", 8.0D, 0D, 100D);
        CHARGE_EU = builder.comment("EU the charge focus puts into each electric item per cast").defineInRange("charge_focus_eu", 1000, 0, Integer.MAX_VALUE);
        EU_PER_CENTIVIS = builder.comment("EU the wand charging focus and wand charger pay for one centivis").defineInRange("eu_per_centivis", 50, 1, Integer.MAX_VALUE);
        SPEC = builder.build();
    }

    private EmtFocusConfig() {}
}

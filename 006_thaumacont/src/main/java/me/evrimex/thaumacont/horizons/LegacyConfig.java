/*
 * The add-on's server settings: how much a dynamo makes from each unit of vis or essentia, how far
 * a soul beacon reaches a dying player, and the charges of a fresh disposable wand.
 */
package me.evrimex.thaumacont.horizons;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public final class LegacyConfig {
    public static final ForgeConfigSpec SPEC;
    public static final ForgeConfigSpec.IntValue DYNAMO_ENERGY;
    public static final ForgeConfigSpec.IntValue DISPOSABLE_CHARGES;
    public static final ForgeConfigSpec.BooleanValue SOUL_BEACON_RESPAWN;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        DYNAMO_ENERGY = builder.comment("Energy a dynamo makes from one unit of vis or essentia")
                .defineInRange("dynamoEnergy", 400, 1, 100000);
        DISPOSABLE_CHARGES = builder.comment("Uses of a fresh disposable wand").defineInRange("disposableCharges", 10, 1, 1000);
        SOUL_BEACON_RESPAWN = builder.comment("Players bound to a soul beacon come back at it").define("soulBeaconRespawn", true);
        SPEC = builder.build();
    }

    private LegacyConfig() {}

    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC, "thaumacont_horizons-server.toml");
    }
}

/*
 * Builds the revival server config spec once, when the class loads, and register hands it to
 * Forge.
 */
package me.evrimex.thaumacont.horizons;

import me.evrimex.thaumacont.base.api.config.RevivalConfig;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * The spec is built and bound once, in the static block, so any later call to register hands Forge
 * the same spec.
 */
public final class RevivalFeatures {
    public static final RevivalConfig CONFIG;
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        CONFIG = new RevivalConfig(builder, true, () -> TCConfig.SERVER.revival.profile());
        SPEC = builder.build();
        // Binding has to come after build, because the spec only exists once build has run.
        CONFIG.bind(SPEC);
    }

    private RevivalFeatures() {}

    public static void register() {
        // Forge writes this spec to its own server config file, apart from the base TCConfig.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC, "thaumacont_horizons-revival-server.toml");
    }
}

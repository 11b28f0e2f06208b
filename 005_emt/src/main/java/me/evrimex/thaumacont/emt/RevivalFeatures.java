/*
 * Builds one server config spec during class initialization and registers it as this mod's
 * separate revival server config file.
 */
package me.evrimex.thaumacont.emt;

import me.evrimex.thaumacont.base.api.config.RevivalConfig;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/**
 * Registers the revival-features server config for this mod.
 */
public final class RevivalFeatures {

    public static final RevivalConfig CONFIG;
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // RevivalConfig receives the builder before build() is called, so anything it defines ends
        // up in SPEC, and bind runs only once SPEC exists. The profile is passed as a supplier and
        // read when called, not here.
        CONFIG = new RevivalConfig(builder, true,
                () -> TCConfig.SERVER.revival.profile());
        SPEC = builder.build();
        CONFIG.bind(SPEC);
    }

    public static void register() {
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC,
                "thaumacont_emt-revival-server.toml");
    }

    private RevivalFeatures() {}
}

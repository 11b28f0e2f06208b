/*
 * Builds the revival server config spec once, in the static initializer, and registers it under
 * its own file name.
 */
package me.evrimex.thaumacont.engineering;

import me.evrimex.thaumacont.base.api.config.RevivalConfig;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

/** Server config for the revival features. */
public final class RevivalFeatures {
    public static final RevivalConfig CONFIG;
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // RevivalConfig adds its entries to the builder, so it must be created before build(). The
        // profile supplier from TCConfig is passed as a lambda rather than as a value.
        CONFIG = new RevivalConfig(builder, true, () -> TCConfig.SERVER.revival.profile());
        SPEC = builder.build();
        // Binding happens after build so that CONFIG reads from the finished spec.
        CONFIG.bind(SPEC);
    }

    public static void register() {
        // Registered as a SERVER config with a fixed file name.
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC, "thaumacont_engineering-revival-server.toml");
    }

    private RevivalFeatures() {}
}

/*
 * Builds a separate server config for revival features once, in the static initializer. register
 * then hands it to mod loading under its own file name, together with the recipe condition ID that
 * RecipeConfigCondition reports.
 */
package me.evrimex.thaumacont.forbidden;

import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.base.api.config.RevivalConfig;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public final class RevivalFeatures {
    public static final RevivalConfig CONFIG;
    public static final ForgeConfigSpec SPEC;

    static {
        ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
        // The supplier reads the main server profile only when it is called, not while this class
        // initializes.
        CONFIG = new RevivalConfig(builder, true, () -> TCConfig.SERVER.revival.profile());
        SPEC = builder.build();
        // Binding has to come after build, because the spec exists only from that point.
        CONFIG.bind(SPEC);}

    public static void register() {
        FeatureRecipes.deferCondition(ResourceLocation.parse("thaumacont_forbidden:config"));
        ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, SPEC,
                "thaumacont_forbidden-revival-server.toml");
    }

    private RevivalFeatures() {
    }
}

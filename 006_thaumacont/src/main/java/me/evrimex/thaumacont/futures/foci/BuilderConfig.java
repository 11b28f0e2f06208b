/*
 * Declares the builder focus's server config and registers it under its own file. The config holds
 * a replace mode and per-tick block rates for normal and blueprint placement. register also sets
 * up the builder network and adds a research filter. The filter enables the blueprint entry only
 * when BuilderBlueprint reports create as available, and lets every other key in that category
 * pass.
 */
package me.evrimex.thaumacont.futures.foci;

import java.util.List;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.config.ModConfig;

public class BuilderConfig {

	private static final ForgeConfigSpec.Builder B = new ForgeConfigSpec.Builder();

	public static final ForgeConfigSpec.ConfigValue<String> REPLACE = B.defineInList(
			"builder.replace", "none", List.of("none", "replaceable", "any"));

	public static final ForgeConfigSpec.IntValue RATE = B.defineInRange(
			"builder.blocks_per_tick", 4,
			1, 64);

	public static final ForgeConfigSpec.IntValue BLUEPRINT_RATE = B.defineInRange(
			"builder.blueprint_blocks_per_tick", 8,
			1, 64);

	public static void register() {
		ModLoadingContext.get().registerConfig(ModConfig.Type.SERVER, B.build(), "thaumacont_futures-builder.toml");
		BuilderNetwork.register();
		ResearchCategories.registerEnablementFilter(
				ResourceLocation.parse("thaumacont_futures:builder_blueprints"),
				key -> !key.equals("thaumacont_futures:FOCUSBUILDER_BLUEPRINT")
						|| BuilderBlueprint.available());
	}

}

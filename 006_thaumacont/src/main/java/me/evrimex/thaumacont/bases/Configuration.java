/*
 * The addon's common config: whether the bright node focus is made with the primordial pearl
 * (else with the primal charm), and how many shards an alchemical shard recipe yields. The
 * configured data pack reads both when the packs are found.
 */
package me.evrimex.thaumacont.bases;

import net.minecraftforge.common.ForgeConfigSpec;

public final class Configuration {
	public static final ForgeConfigSpec.BooleanValue PEARL;
	public static final ForgeConfigSpec.IntValue SHARDS;
	public static final ForgeConfigSpec SPEC;

	static {
		ForgeConfigSpec.Builder builder = new ForgeConfigSpec.Builder();
		PEARL = builder.comment("The bright node focus needs the primordial pearl; off, the primal charm.").define("brightFocusPearl", true);
		SHARDS = builder.comment("Shards made by one alchemical shard recipe.").defineInRange("shardYield", 1, 1, 64);
		SPEC = builder.build();
	}

	private Configuration() {
	}
}

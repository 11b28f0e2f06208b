/*
 * Declares two Forge config specs: gameplay settings built from `B` and a client-only spec built
 * from `C`. Every value must be defined on its builder before that builder's `build()` call, which
 * is why `SPEC` and `CLIENT_SPEC` each follow their entries. `settings()` names the common values
 * that `ConfigSync` transmits, and `value()` is the read path gameplay code goes through to honour
 * synced values.
 */
package me.evrimex.thaumacont.arteries;

import java.util.List;

import net.minecraftforge.common.ForgeConfigSpec;
import net.minecraftforge.common.ForgeConfigSpec.BooleanValue;
import net.minecraftforge.common.ForgeConfigSpec.Builder;
import net.minecraftforge.common.ForgeConfigSpec.ConfigValue;
import net.minecraftforge.common.ForgeConfigSpec.IntValue;

public final class ArteriesConfig
{
	private static final Builder B = new Builder();
	/**
	 * Dotted names create config sections; `ConfigSync` joins the path back with "." for tag keys,
	 * for example "hardMode.crafting".
	 */
	public static final BooleanValue HARD_CRAFTING = B.define("hardMode.crafting", false);
	public static final BooleanValue HARD_DAGGERS = B.comment("Halve normal self-sacrifice LP. Fixes the legacy double-fill bug.").define("hardMode.lessLp", false);
	public static final BooleanValue REQUIRE_MANA = B.define("hardMode.botanicalKnifeRequiresMana", true);
	/**
	 * Integer settings are limited to the given inclusive range; here any cost from 0 to
	 * 1_000_000.
	 */
	public static final IntValue MANA_COST = B.defineInRange("hardMode.manaCost", 100, 0, 1_000_000);
	public static final BooleanValue THAUMIC = B.define("daggers.thaumic", true);
	public static final BooleanValue BOTANICAL = B.define("daggers.botanical", true);
	public static final BooleanValue EVIL = B.define("daggers.evil", true);
	public static final BooleanValue SELF = B.define("daggers.selfSacrifice", true);
	public static final BooleanValue SACRIFICE = B.define("daggers.mobSacrifice", true);
	public static final BooleanValue CUSTOM_SELF = B.define("customSelf.enabled", false);
	public static final IntValue SELF_LP = B.defineInRange("customSelf.lp", 100, 0, 1_000_000);
	public static final IntValue FRAY_LP = B.defineInRange("customSelf.soulFrayLp", 10, 0, 1_000_000);
	/**
	 * The lower bound is 1, unlike the LP settings, so a health cost can never be zero.
	 */
	public static final IntValue HEALTH = B.defineInRange("customSelf.healthCost", 2, 1, 1_000);
	public static final ConfigValue<String> SELF_NAME = B.define("customSelf.name", "Razor Blade");
	public static final ConfigValue<String> ORB_NAME = B.define("customSelf.orbName", "Special Orb");
	public static final ConfigValue<String> SELF_DESCRIPTION = B.define("customSelf.description", "Slice 'n' Dice!");
	public static final BooleanValue CUSTOM_MOB = B.define("customSacrifice.enabled", false);
	public static final IntValue MOB_LP = B.defineInRange("customSacrifice.defaultLp", 500, 0, 1_000_000);
	public static final IntValue VILLAGER_LP = B.defineInRange("customSacrifice.villagerLp", 2000, 0, 1_000_000);
	public static final IntValue SLIME_LP = B.defineInRange("customSacrifice.slimeLp", 150, 0, 1_000_000);
	public static final IntValue ENDERMAN_LP = B.defineInRange("customSacrifice.endermanLp", 200, 0, 1_000_000);
	public static final IntValue ANIMAL_LP = B.defineInRange("customSacrifice.animalLp", 150, 0, 1_000_000);
	public static final ConfigValue<String> MOB_NAME = B.define("customSacrifice.name", "Default Name");
	public static final ConfigValue<String> MOB_DESCRIPTION = B.define("customSacrifice.description", "Default Message");
	public static final BooleanValue SLATES = B.define("slates.enabled", true);
	public static final BooleanValue UPGRADE = B.define("slates.reinforcedRecipe", true);
	public static final ForgeConfigSpec SPEC = B.build();

	/**
	 * Only values listed here are synced. A common value left out would be read from each client's
	 * own file. Every entry must be a Boolean, Integer or String, the only types `ConfigSync`
	 * encodes.
	 */
	public static List<ConfigValue<?>> settings()
	{
		return List.of(HARD_CRAFTING, HARD_DAGGERS, REQUIRE_MANA, MANA_COST, THAUMIC, BOTANICAL, EVIL, SELF, SACRIFICE, CUSTOM_SELF, SELF_LP, FRAY_LP, HEALTH, SELF_NAME, ORB_NAME, SELF_DESCRIPTION, CUSTOM_MOB, MOB_LP, VILLAGER_LP, SLIME_LP, ENDERMAN_LP, ANIMAL_LP, MOB_NAME, MOB_DESCRIPTION, SLATES, UPGRADE);
	}

	public static <T> T value(ConfigValue<T> value)
	{
		// On a client holding a synced tag, the server's value wins. Example: server
		// `HARD_CRAFTING` true and client false gives true after sync. On the server, `override`
		// always returns null, so the local value is used.
		var remote = ConfigSync.override(value);
		return remote == null ? value.get() : (T) remote;
	}

	/**
	 * A separate builder keeps `ORBS` out of `SPEC` and out of `settings()`, so it is never
	 * synced.
	 */
	private static final Builder C = new Builder();
	public static final BooleanValue ORBS = C.comment("Use original orb artwork instead of self-sacrifice blades.").define("gentlePresentation", false);
	public static final ForgeConfigSpec CLIENT_SPEC = C.build();

	private ArteriesConfig() {}
}

/*
 * Prepares enchanting recipes for display. cost picks a level that advances once per second and
 * multiplies the aspect and experience costs by it. nameKey rewrites legacy enchantment
 * translation keys through the VANILLA table.
 */
package me.evrimex.thaumacont.base.research;

import java.util.LinkedHashMap;
import java.util.Map;

/** Display helpers for enchanting research recipes. */
public class ResearchEnchantmentDisplay {
	/**
	 * Keys are legacy names without the "enchantment." prefix, and values become the path under
	 * "enchantment.minecraft.".
	 */
	private static final Map<String, String> VANILLA = Map.ofEntries(
			Map.entry("protect.all", "protection"),
			Map.entry("protect.fire", "fire_protection"),
			Map.entry("protect.fall", "feather_falling"),
			Map.entry("protect.explosion", "blast_protection"),
			Map.entry("protect.projectile", "projectile_protection"),
			Map.entry("oxygen", "respiration"),
			Map.entry("waterWorker", "aqua_affinity"),
			Map.entry("thorns", "thorns"),
			Map.entry("damage.all", "sharpness"),
			Map.entry("damage.undead", "smite"),
			Map.entry("damage.arthropods", "bane_of_arthropods"),
			Map.entry("knockback", "knockback"),
			Map.entry("fire", "fire_aspect"),
			Map.entry("lootBonus", "looting"),
			Map.entry("digging", "efficiency"),
			Map.entry("untouching", "silk_touch"),
			Map.entry("durability", "unbreaking"),
			Map.entry("lootBonusDigger", "fortune"),
			Map.entry("arrowDamage", "power"),
			Map.entry("arrowKnockback", "punch"),
			Map.entry("arrowFire", "flame"),
			Map.entry("arrowInfinite", "infinity"));

	private ResearchEnchantmentDisplay() {
	}

	public record Cost(int level, int experienceLevels, Map<String, Integer> aspects) {
	}

	public static Cost cost(ResearchPageRecipes.Enchanting recipe, long milliseconds) {
		if (recipe.maxLevel() < 1)
			throw new IllegalArgumentException("Invalid enchantment maximum level");
		// For example, with maxLevel 3 and 4200 ms, 4 floorMod 3 = 1 gives level 2.
		int level = 1 + Math.floorMod(milliseconds / 1000, recipe.maxLevel());
		LinkedHashMap<String, Integer> costs = new LinkedHashMap<>();
		// multiplyExact throws ArithmeticException on overflow instead of wrapping.
		recipe.aspects().forEach((tag, amount) -> costs.put(tag, Math.multiplyExact(amount, level)));
		return new Cost(level, Math.multiplyExact(recipe.baseXp(), level), ResearchPage.ordered(costs));
	}

	/** Maps a legacy enchantment name key to the modern Minecraft key, or returns it unchanged. */
	public static String nameKey(String specialKey) {
		// For example, "enchantment.protect.fire" and bare "protect.fire" both become
		// "enchantment.minecraft.fire_protection". Unknown names are returned exactly as given,
		// including the prefix.
		String enchantment = specialKey.startsWith("enchantment.")
				? specialKey.substring("enchantment.".length()) : specialKey;
		String name = VANILLA.get(enchantment);
		return name == null ? specialKey : "enchantment.minecraft." + name;
	}
}

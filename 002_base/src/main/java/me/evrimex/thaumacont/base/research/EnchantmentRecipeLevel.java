/*
 * One step of an infusion enchantment recipe as a recipe viewer names it: the recipe id followed
 * by the level before and after, "ns:path/before/after".
 */
package me.evrimex.thaumacont.base.research;

import net.minecraft.resources.ResourceLocation;

public record EnchantmentRecipeLevel(ResourceLocation recipe, int before, int after) {
    /** The step an id names; null when the id does not end in two levels with after above before. */
    public static EnchantmentRecipeLevel parse(ResourceLocation id) {
        String[] parts = id.m_135815_().split("/");
        if (parts.length < 3) return null;
        try {
            int before = Integer.parseInt(parts[parts.length - 2]), after = Integer.parseInt(parts[parts.length - 1]);
            if (before < 0 || after <= before) return null;
            String path = String.join("/", java.util.Arrays.copyOf(parts, parts.length - 2));
            return new EnchantmentRecipeLevel(ResourceLocation.fromNamespaceAndPath(id.m_135827_(), path), before, after);
        } catch (NumberFormatException notLevels) {
            return null;
        }
    }

    /** The id of this step. */
    public ResourceLocation id() { return ResourceLocation.fromNamespaceAndPath(recipe.m_135827_(), recipe.m_135815_() + "/" + before + "/" + after); }
}

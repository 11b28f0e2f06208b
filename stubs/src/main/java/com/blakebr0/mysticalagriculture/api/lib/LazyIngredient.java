// Stand-in for Mystical Agriculture's LazyIngredient: a crafting ingredient named by id and resolved when first used; called members only.
package com.blakebr0.mysticalagriculture.api.lib;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

public class LazyIngredient {
    private final String item;
    private Ingredient ingredient;

    private LazyIngredient(String item) { this.item = item; }

    public static LazyIngredient item(String id) { return new LazyIngredient(id); }

    public Ingredient getIngredient() {
        if (ingredient == null) ingredient = Ingredient.m_43929_(ForgeRegistries.ITEMS.getValue(new ResourceLocation(item)));
        return ingredient;
    }
}

// Stand-in for Minecraft's SmeltingRecipe: one input cooked into one result in a furnace; called members only.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class SmeltingRecipe implements Recipe<Container> {
    private final ResourceLocation id; private final String group; private final CookingBookCategory category;
    private final Ingredient ingredient; private final ItemStack result; private final float experience; private final int cookingTime;
    public SmeltingRecipe(ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.id = id; this.group = group; this.category = category; this.ingredient = ingredient; this.result = result; this.experience = experience; this.cookingTime = cookingTime;
    }
    @Override public boolean m_5818_(Container container, Level level) { return ingredient.test(container.m_8020_(0)); }
    @Override public ItemStack m_5874_(Container container, RegistryAccess registries) { return result.m_41777_(); }
    @Override public boolean m_8004_(int width, int height) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess registries) { return result; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return null; }
    @Override public RecipeType<?> m_6671_() { return RecipeType.f_44108_; }
    @Override public NonNullList<Ingredient> m_7527_() { NonNullList<Ingredient> list = NonNullList.m_122779_(); list.add(ingredient); return list; }
    @Override public String m_6076_() { return group; }
    public float m_43750_() { return experience; }
    public int m_43753_() { return cookingTime; }
    public CookingBookCategory m_245534_() { return category; }
}

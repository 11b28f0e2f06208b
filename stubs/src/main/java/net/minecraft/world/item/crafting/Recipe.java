// Stand-in for Minecraft's Recipe: a recipe over a container, with its id, type and serializer; called members only.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface Recipe<C extends Container> {
    boolean m_5818_(C container, Level level);
    ItemStack m_5874_(C container, RegistryAccess registries);
    boolean m_8004_(int width, int height);
    ItemStack m_8043_(RegistryAccess registries);
    ResourceLocation m_6423_();
    RecipeSerializer<?> m_7707_();
    RecipeType<?> m_6671_();
    /** What stays in each slot after crafting: the items' crafting remainders. */
    default NonNullList<ItemStack> m_7457_(C container) {
        NonNullList<ItemStack> left = NonNullList.m_122780_(container.m_6643_(), ItemStack.f_41583_);
        for (int i = 0; i < left.size(); i++) { ItemStack s = container.m_8020_(i); if (s.hasCraftingRemainingItem()) left.set(i, s.getCraftingRemainingItem()); }
        return left;
    }
    default NonNullList<Ingredient> m_7527_() { return NonNullList.m_122779_(); }
    default boolean m_5598_() { return false; }
    default String m_6076_() { return ""; }
    default ItemStack m_8042_() { return ItemStack.f_41583_; }
    default boolean m_142505_() { return false; }
}

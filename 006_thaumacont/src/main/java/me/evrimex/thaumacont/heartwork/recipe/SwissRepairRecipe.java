/*
 * Repairs a swiss tool in the crafting grid: one damaged swiss tool with one or more hones gives
 * the tool back with a quarter of its durability restored per hone, its mode, experience and
 * state kept. Anything else in the grid, or a second tool, makes no match.
 */
package me.evrimex.thaumacont.heartwork.recipe;

import me.evrimex.thaumacont.heartwork.Heartwork;
import me.evrimex.thaumacont.heartwork.content.SwissItem;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingBookCategory;
import net.minecraft.world.item.crafting.CustomRecipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class SwissRepairRecipe extends CustomRecipe {
    public SwissRepairRecipe(ResourceLocation id, CraftingBookCategory category) {
        super(id, category);
    }

    @Override
    public boolean m_5818_(CraftingContainer grid, Level level) {
        return !m_5874_(grid, null).m_41619_();
    }

    @Override
    public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) {
        ItemStack tool = ItemStack.f_41583_;
        int hones = 0;
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack stack = grid.m_8020_(i);
            if (stack.m_41619_()) continue;
            if (stack.m_41720_() instanceof SwissItem && tool.m_41619_()) tool = stack;
            else if (stack.m_150930_(Heartwork.item("hone"))) hones++;
            else return ItemStack.f_41583_;
        }
        if (tool.m_41619_() || hones == 0 || !tool.m_41768_()) return ItemStack.f_41583_;
        ItemStack result = tool.m_41777_();
        result.m_41764_(1);
        result.m_41721_(Math.max(0, tool.m_41773_() - hones * (tool.m_41776_() / 4)));
        return result;
    }

    @Override
    public boolean m_8004_(int width, int height) {
        return width * height >= 2;
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Heartwork.SWISS_REPAIR.get();
    }
}

/*
 * An arcane recipe that sets a crystal's upgrade on a mercurial wand: the grid holds the wand and
 * the crystal (as the recipe's shapeless ingredients name them) and the result is the same wand
 * carrying the upgrade (CrystalItem.apply). A wand that already has the upgrade does not match.
 * The wandbench and the arcane workbench both craft it, paying its vis from the wand.
 */
package me.evrimex.thaumacont.advanced;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.content.ArcaneRecipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class WandUpgradeRecipe extends ArcaneRecipe {
    public WandUpgradeRecipe(ResourceLocation id, JsonObject json) { super(id, json); }

    @Override public boolean m_5818_(CraftingContainer grid, Level level) {
        return super.m_5818_(grid, level) && !upgraded(grid).m_41619_();
    }

    @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) { return upgraded(grid); }

    /** A copy of the grid's wand with the grid's crystal applied, or empty when it cannot take it. */
    private static ItemStack upgraded(CraftingContainer grid) {
        ItemStack wand = ItemStack.f_41583_;
        CrystalItem crystal = null;
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack stack = grid.m_8020_(i);
            if (stack.m_41720_() instanceof MercurialWandItem) wand = stack.m_41777_();
            else if (stack.m_41720_() instanceof CrystalItem item) crystal = item;
        }
        return crystal != null && CrystalItem.apply(wand, crystal.upgrade) ? wand : ItemStack.f_41583_;
    }

    @Override public RecipeSerializer<?> m_7707_() { return AdvancedThaumaturgy.WAND_UPGRADE.get(); }

    public static class Serializer implements RecipeSerializer<WandUpgradeRecipe> {
        @Override public WandUpgradeRecipe m_6729_(ResourceLocation id, JsonObject json) { return new WandUpgradeRecipe(id, json); }
        @Override public WandUpgradeRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new WandUpgradeRecipe(id, JsonParser.parseString(buffer.m_130136_(1_048_576)).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buffer, WandUpgradeRecipe recipe) { buffer.m_130072_(recipe.displayDefinition().toString(), 1_048_576); }
    }
}

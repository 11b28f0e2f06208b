/*
 * The arcane recipe that fits upgrades into an upgradeable wand: a shapeless grid of one
 * upgradeable wand and upgrade items, matched while the wand has room for them all, gives the
 * wand with each upgrade counted once more. The JSON is an arcane recipe (its ingredients, vis
 * and research); display_width and display_inputs only feed the recipe book.
 */
package me.evrimex.thaumacont.engineering;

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

public class UpgradeableWandRecipe extends ArcaneRecipe {
    public UpgradeableWandRecipe(ResourceLocation id, JsonObject json) { super(id, json); }

    @Override public boolean m_5818_(CraftingContainer grid, Level level) {
        return super.m_5818_(grid, level) && !m_5874_(grid, level.m_9598_()).m_41619_();
    }

    @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
        ItemStack wand = ItemStack.f_41583_;
        int added = 0;
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack stack = grid.m_8020_(i);
            if (stack.m_41720_() instanceof UpgradeableWandItem) {
                if (!wand.m_41619_()) return ItemStack.f_41583_;
                wand = stack.m_255036_(1);
            } else if (stack.m_41720_() instanceof WandUpgradeItem) added++;
        }
        if (wand.m_41619_() || added == 0 || UpgradeableWandItem.totalUpgrades(wand) + added > UpgradeableWandItem.MAX_UPGRADES) return ItemStack.f_41583_;
        for (int i = 0; i < grid.m_6643_(); i++)
            if (grid.m_8020_(i).m_41720_() instanceof WandUpgradeItem upgrade)
                wand.m_41784_().m_128405_(upgrade.kind, UpgradeableWandItem.upgrades(wand, upgrade.kind) + 1);
        return wand;
    }

    @Override public RecipeSerializer<?> m_7707_() { return ArcaneEngineering.WAND_RECIPE.get(); }

    public static class Serializer implements RecipeSerializer<UpgradeableWandRecipe> {
        @Override public UpgradeableWandRecipe m_6729_(ResourceLocation id, JsonObject json) { return new UpgradeableWandRecipe(id, json); }
        @Override public UpgradeableWandRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new UpgradeableWandRecipe(id, JsonParser.parseString(buffer.m_130136_(1_048_576)).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buffer, UpgradeableWandRecipe recipe) { buffer.m_130072_(recipe.displayDefinition().toString(), 1_048_576); }
    }
}

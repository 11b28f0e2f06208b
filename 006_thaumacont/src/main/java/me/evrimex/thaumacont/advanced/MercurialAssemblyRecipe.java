/*
 * Arcane wand assembly on the mercurial rod: the grid of a "wand" recipe (rod in the middle, caps
 * at two opposite corners) with the mercurial rod, paid as the base assembly is. The assembled
 * wand goes through the recipe's result_transform (thaumacont_advanced:mercurial_wand), which
 * makes it a mercurial wand while that feature is on.
 */
package me.evrimex.thaumacont.advanced;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.List;

import me.evrimex.thaumacont.base.api.crafting.ArcaneResultTransforms;
import me.evrimex.thaumacont.base.content.ArcaneRecipe;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class MercurialAssemblyRecipe extends ArcaneRecipe {
    public MercurialAssemblyRecipe(ResourceLocation id, JsonObject json) { super(id, json); }

    @Override public boolean m_5818_(CraftingContainer grid, Level level) {
        return grid.m_6643_() > 4 && grid.m_8020_(4).m_150930_(AdvancedThaumaturgy.MERCURIAL_ROD.get()) && super.m_5818_(grid, level);
    }

    @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
        ItemStack wand = super.m_5874_(grid, access);
        return wand.m_41619_() ? wand : ArcaneResultTransforms.apply(displayDefinition().getAsJsonObject("result_transform"), grid, access, wand);
    }

    /** The mercurial rod's research is the add-on's gated MERCURIALWAND; the caps' stays. */
    @Override public List<String> requiredResearch(CraftingContainer grid) {
        return super.requiredResearch(grid).stream().map(key -> key.equals(AdvancedThaumaturgy.ID + ":ROD_mercurial") ? AdvancedThaumaturgy.ID + ":MERCURIALWAND" : key).toList();
    }

    @Override public RecipeSerializer<?> m_7707_() { return AdvancedThaumaturgy.WAND_ASSEMBLY.get(); }

    public static class Serializer implements RecipeSerializer<MercurialAssemblyRecipe> {
        @Override public MercurialAssemblyRecipe m_6729_(ResourceLocation id, JsonObject json) { return new MercurialAssemblyRecipe(id, json); }
        @Override public MercurialAssemblyRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new MercurialAssemblyRecipe(id, JsonParser.parseString(buffer.m_130136_(1_048_576)).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buffer, MercurialAssemblyRecipe recipe) { buffer.m_130072_(recipe.displayDefinition().toString(), 1_048_576); }
    }
}

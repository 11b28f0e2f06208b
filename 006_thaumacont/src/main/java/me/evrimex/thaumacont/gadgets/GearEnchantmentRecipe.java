/*
 * The infusion enchantment of gadget gear, read from a "thaumacont_gadgets:gear_enchantment" JSON
 * (research, enchantment, base_xp, aspects, instability, components). It is an infusion recipe of
 * the base mod, so the infusion matrix finds it and adds the next level of the enchantment to the
 * item on the middle pedestal; only its serializer is the gadgets' own.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.content.InfusionRecipe;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class GearEnchantmentRecipe extends InfusionRecipe {
    public GearEnchantmentRecipe(ResourceLocation id, JsonObject json) { super(id, json); }

    @Override public RecipeSerializer<?> m_7707_() { return Content.GEAR_ENCHANTMENT.get(); }

    public static class Serializer implements RecipeSerializer<GearEnchantmentRecipe> {
        @Override public GearEnchantmentRecipe m_6729_(ResourceLocation id, JsonObject json) { return new GearEnchantmentRecipe(id, json); }
        @Override public GearEnchantmentRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) { return m_6729_(id, JsonParser.parseString(buf.m_130277_()).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buf, GearEnchantmentRecipe recipe) { buf.m_130070_(recipe.displayDefinition().toString()); }
    }
}

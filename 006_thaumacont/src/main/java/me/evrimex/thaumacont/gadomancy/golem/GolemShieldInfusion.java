/*
 * The runic shield of golems: a runic augmentation infusion on a golem in item form, each craft
 * one shield level more, as the core's runic augmentation counts it.
 */
package me.evrimex.thaumacont.gadomancy.golem;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.content.InfusionRecipe;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;

public class GolemShieldInfusion extends InfusionRecipe {
    private final JsonObject definition;

    public GolemShieldInfusion(ResourceLocation id, JsonObject json) {
        super(id, json);
        this.definition = json.deepCopy();
    }

    @Override public RecipeSerializer<?> m_7707_() { return Gadomancy.GOLEM_SHIELD_RECIPE.get(); }

    public static class Serializer implements RecipeSerializer<GolemShieldInfusion> {
        @Override public GolemShieldInfusion m_6729_(ResourceLocation id, JsonObject json) { return new GolemShieldInfusion(id, json); }
        @Override public GolemShieldInfusion m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new GolemShieldInfusion(id, JsonParser.parseString(buffer.m_130136_(1_048_576)).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buffer, GolemShieldInfusion recipe) { buffer.m_130072_(recipe.definition.toString(), 1_048_576); }
    }
}

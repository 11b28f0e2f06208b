/*
 * The infusion that makes a blank aura core. Its page shows the full essentia; a real craft costs
 * a random amount of each aspect from half of that up to just below all of it, drawn anew for each
 * craft without changing the recipe.
 */
package me.evrimex.thaumacont.gadomancy.aura;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.content.InfusionRecipe;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class AuraCoreInfusion extends InfusionRecipe {
    private final JsonObject definition;

    public AuraCoreInfusion(ResourceLocation id, JsonObject json) {
        super(id, json);
        this.definition = json.deepCopy();
    }

    public Plan planForCraft(ItemStack center, Level level) {
        Plan preview = plan(center);
        AspectAmounts costs = new AspectAmounts();
        for (var aspect : preview.aspects().aspects()) {
            int cap = preview.aspects().amount(aspect) / 2;
            costs.add(aspect, cap + (cap > 0 ? level.f_46441_.m_188503_(cap) : 0));
        }
        return new Plan(preview.components(), costs, preview.instability(), preview.xp(), preview.enchanting(), preview.output());
    }
    @Override public Plan planForCraft(Input input, Level level) { return planForCraft(input.center(), level); }
    @Override public RecipeSerializer<?> m_7707_() { return Gadomancy.AURA_RECIPE.get(); }

    public static class Serializer implements RecipeSerializer<AuraCoreInfusion> {
        @Override public AuraCoreInfusion m_6729_(ResourceLocation id, JsonObject json) { return new AuraCoreInfusion(id, json); }
        @Override public AuraCoreInfusion m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new AuraCoreInfusion(id, JsonParser.parseString(buffer.m_130136_(1_048_576)).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buffer, AuraCoreInfusion recipe) { buffer.m_130072_(recipe.definition.toString(), 1_048_576); }
    }
}

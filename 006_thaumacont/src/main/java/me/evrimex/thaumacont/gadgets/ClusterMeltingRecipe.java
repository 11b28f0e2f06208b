/*
 * A Tinkers' Construct melting recipe for the clusters of a metal, read from a
 * "thaumacont_gadgets:cluster_melting" JSON (ingredient, result tag and amount, temperature, time).
 * As with ClusterSmeltingRecipe, the molten metal is read from the result's fluid tag at use, and
 * the recipe matches only while that tag holds a fluid. SmelteryCompat registers its serializer
 * when Tinkers is loaded.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.Container;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.registries.ForgeRegistries;
import slimeknights.tconstruct.library.recipe.melting.MeltingRecipe;

public class ClusterMeltingRecipe extends MeltingRecipe {
    private final JsonObject json;

    public ClusterMeltingRecipe(ResourceLocation id, JsonObject json) {
        super(id, Ingredient.m_43917_(json.get("ingredient")), FluidStack.EMPTY, json.get("temperature").getAsInt(), json.get("time").getAsInt());
        this.json = json.deepCopy();
    }

    /** The first fluid of the result's tag, in the result's amount. */
    @Override
    public FluidStack getOutput(Container inv) {
        JsonObject result = json.getAsJsonObject("result");
        return ForgeRegistries.FLUIDS.tags().getTag(TagKey.m_203882_(Registries.f_256808_, new ResourceLocation(result.get("tag").getAsString())))
                .stream().findFirst().map(fluid -> new FluidStack(fluid, result.get("amount").getAsInt())).orElse(FluidStack.EMPTY);
    }

    @Override
    public boolean m_5818_(Container inv, Level level) { return !getOutput(inv).isEmpty() && super.m_5818_(inv, level); }

    @Override
    public RecipeSerializer<?> m_7707_() { return SmelteryCompat.MELTING.get(); }

    public static class Serializer implements RecipeSerializer<ClusterMeltingRecipe> {
        @Override public ClusterMeltingRecipe m_6729_(ResourceLocation id, JsonObject json) { return new ClusterMeltingRecipe(id, json); }
        @Override public ClusterMeltingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) { return m_6729_(id, JsonParser.parseString(buf.m_130277_()).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buf, ClusterMeltingRecipe recipe) { buf.m_130070_(recipe.json.toString()); }
    }
}

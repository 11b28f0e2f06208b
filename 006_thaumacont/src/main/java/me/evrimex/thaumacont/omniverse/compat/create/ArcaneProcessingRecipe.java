/*
 * A step of an arcane sequenced assembly: essentia spouting (the item takes in the listed
 * essentia) or essentia infusion (an infusion with components at a research and instability).
 * Beyond Create's ingredients and results its JSON names "aspects", "research", "instability" and
 * "components".
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.simibubi.create.content.processing.recipe.ProcessingRecipe;
import com.simibubi.create.content.processing.recipe.ProcessingRecipeBuilder;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.items.wrapper.RecipeWrapper;

/**
 * One class serves both step kinds; the step passed in picks the serializer, the recipe type and
 * whether spouting() is true.
 */
public class ArcaneProcessingRecipe extends ProcessingRecipe<RecipeWrapper>
{
    /**
     * Fixed at construction; compared against ArcaneAssembly.ESSENTIA by spouting().
     */
    private final ArcaneAssembly.Step step;
    private final AspectAmounts aspects = new AspectAmounts();
    private final List<Ingredient> components = new ArrayList<>();
    private final String research;
    private final int instability;

    public ArcaneProcessingRecipe(ArcaneAssembly.Step step, ProcessingRecipeBuilder.ProcessingRecipeParams params)
    {
        super(params);
        this.step = step;
        JsonObject json = params.json;
        // Each key of the "aspects" object names an aspect looked up through
        // TCAspects.catalog().require, and its value is the amount; {"a": 4} adds 4 of aspect a.
        if (json.has("aspects")) json.getAsJsonObject("aspects").entrySet().forEach(e -> aspects.add(TCAspects.catalog().require(e.getKey()), e.getValue().getAsInt()));
        // Every element of "components" is parsed as its own Ingredient, in order.
        if (json.has("components")) for (JsonElement component : json.getAsJsonArray("components")) components.add(Ingredient.m_43917_(component));
        // Missing keys fall back to "" for research and 0 for instability.
        research = json.has("research") ? json.get("research").getAsString() : "";
        instability = json.has("instability") ? json.get("instability").getAsInt() : 0;
    }

    public AspectAmounts aspects() { return aspects.copy(); }
    /**
     * List.copyOf gives callers an unmodifiable snapshot, so the recipe's own list can't be
     * changed through it.
     */
    public List<Ingredient> components() { return List.copyOf(components); }
    public String research() { return research; }
    public int instability() { return instability; }
    /** True for a spouting step, false for an infusion step. */
    public boolean spouting() { return step == ArcaneAssembly.ESSENTIA; }

    /**
     * Only the first ingredient and slot 0 are checked; a recipe with no ingredients never
     * matches.
     */
    @Override public boolean m_5818_(RecipeWrapper inv, Level level) { return !ingredients.isEmpty() && ingredients.get(0).test(inv.m_8020_(0)); }
    /**
     * One input and one output, the item passing through the sequence.
     */
    @Override protected int getMaxInputCount() { return 1; }
    @Override protected int getMaxOutputCount() { return 1; }

    @Override public RecipeSerializer<?> m_7707_() { return step.serializer.get(); }
    @Override public RecipeType<?> m_6671_() { return step.type.get(); }
}

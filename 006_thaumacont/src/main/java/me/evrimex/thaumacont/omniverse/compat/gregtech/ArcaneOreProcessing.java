/*
 * Puts the add-on's GregTech recipes (ArcaneGTRecipes: casings, hatches, fuels, quicksilver,
 * washing and cluster processing) into the recipe manager after each reload while the GregTech
 * group is on, since no data generation runs for them; a recipe already loaded under an id stays.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.gregtechceu.gtceu.api.recipe.GTRecipeSerializer;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

public final class ArcaneOreProcessing
{
    private ArcaneOreProcessing() {}

    public static void apply(RecipeManager manager)
    {
        if (!RevivalFeatures.Group.GREGTECH.enabled() || ArcaneMachines.FUELS == null) return;
        Map<ResourceLocation, Recipe<?>> all = new LinkedHashMap<>();
        manager.m_44051_().forEach(recipe -> all.put(recipe.m_6423_(), recipe));
        int before = all.size();
        ArcaneGTRecipes.generate(recipe -> {
            JsonObject json = recipe.m_125966_();
            all.putIfAbsent(recipe.m_6445_(), json.has("recipe_type") ? GTRecipeSerializer.SERIALIZER.m_6729_(recipe.m_6445_(), json) : RecipeManager.m_44045_(recipe.m_6445_(), json));
        });
        if (all.size() != before) manager.m_44024_(all.values());
    }
}

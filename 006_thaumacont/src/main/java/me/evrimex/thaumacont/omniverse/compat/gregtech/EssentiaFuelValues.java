/*
 * How much power each aspect gives in the large essentia generator, as the essentia fuel table
 * says (its built-in rows give primal aspects 2 energy units, compound aspects 4). A fuel recipe burns four essentia for ticks(energy) ticks
 * at 4096 EU/t, scaled by the essentia fuel duration setting; after each recipe reload the fuel
 * recipes are rebuilt so a changed setting takes effect.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import java.util.LinkedHashMap;
import java.util.AbstractMap;
import java.util.Set;
import java.util.Map;

import com.gregtechceu.gtceu.api.recipe.GTRecipeSerializer;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;
import me.evrimex.thaumacont.omniverse.expansion.AlchemyTables;

import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

public final class EssentiaFuelValues
{
    /** Energy per aspect id, from the essentia fuel table (AlchemyTables.FUELS) as the server holds it. */
    public static final Map<String, Integer> ENERGY = new AbstractMap<>()
    {
        @Override
        public Set<Map.Entry<String, Integer>> entrySet() { return AlchemyTables.FUELS.server().entrySet(); }
    };

    private EssentiaFuelValues() {}

    /** Burn time of one fuel recipe: 20 ticks per energy unit times the duration setting, at least one. */
    public static int ticks(int energy)
    {
        return Math.max(1, (int) Math.round(energy * 20 * RevivalFeatures.ESSENTIA_FUEL_DURATION.get()));
    }

    public static void apply(RecipeManager manager)
    {
        Map<ResourceLocation, Recipe<?>> all = new LinkedHashMap<>();
        manager.m_44051_().forEach(recipe -> all.put(recipe.m_6423_(), recipe));
        if (ArcaneMachines.FUELS == null) return;
        for (Map.Entry<String, Integer> fuel : ENERGY.entrySet())
            ArcaneGTRecipes.fuelRecipe(fuel.getKey(), fuel.getValue()).save((FinishedRecipe recipe) ->
                    all.put(recipe.m_6445_(), GTRecipeSerializer.SERIALIZER.m_6729_(recipe.m_6445_(), recipe.m_125966_())));
        manager.m_44024_(all.values());
    }
}

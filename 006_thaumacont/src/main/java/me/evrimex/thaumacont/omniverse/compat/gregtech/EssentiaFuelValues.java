/*
 * How much power each aspect gives in the large essentia generator: primal aspects burn for 2
 * energy units, compound aspects for 4. A fuel recipe burns four essentia for ticks(energy) ticks
 * at 4096 EU/t, scaled by the essentia fuel duration setting; after each recipe reload the fuel
 * recipes are rebuilt so a changed setting takes effect.
 */
package me.evrimex.thaumacont.omniverse.compat.gregtech;

import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import com.gregtechceu.gtceu.api.recipe.GTRecipeSerializer;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.data.recipes.FinishedRecipe;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

public final class EssentiaFuelValues
{
    private static final List<String> PRIMALS = List.of("aer", "terra", "ignis", "aqua", "ordo", "perditio");
    public static final Map<String, Integer> ENERGY = new LinkedHashMap<>();

    static
    {
        for (String aspect : List.of("aer", "terra", "ignis", "aqua", "ordo", "perditio", "vacuos", "lux", "tempestas", "motus", "gelum",
                "vitreus", "victus", "venenum", "potentia", "permutatio", "metallum", "mortuus", "volatus", "tenebrae", "spiritus", "sano",
                "iter", "alienis", "praecantatio", "auram", "vitium", "limus", "herba", "arbor", "bestia", "corpus", "exanimis", "cognitio",
                "sensus", "humanus", "messis", "perfodio", "instrumentum", "meto", "telum", "tutamen", "fames", "lucrum", "fabrico",
                "pannus", "machina", "vinculum"))
            ENERGY.put(aspect, PRIMALS.contains(aspect) ? 2 : 4);
    }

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

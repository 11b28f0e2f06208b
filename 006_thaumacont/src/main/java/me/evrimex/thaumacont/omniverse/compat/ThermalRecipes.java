/*
 * Swaps the Thermal Extra smelter recipes for dragonsteel and abyssal ingots with JSON versions
 * bundled in this jar, each gated by its own feature flag. apply first undoes what it replaced on
 * the same RecipeManager last time, then installs new replacements and pushes the full recipe set
 * back.
 */
package me.evrimex.thaumacont.omniverse.compat;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.nio.charset.StandardCharsets;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;

public final class ThermalRecipes {
   /**
    * Weak keys let a discarded manager be collected. Each value maps a recipe id to the original
    * and the replacement installed for it.
    */
   private static final Map<RecipeManager, Map<ResourceLocation, ThermalRecipes.Change>> CHANGED = new WeakHashMap<>();

   public static void apply(RecipeManager recipes) {
      LinkedHashMap<ResourceLocation, Recipe<?>> all = new LinkedHashMap<>();
      recipes.m_44051_().forEach(recipe -> all.put(recipe.m_6423_(), recipe));
      Map<ResourceLocation, ThermalRecipes.Change> previous = CHANGED.remove(recipes);
      // Restore the originals replaced on the previous run
      if (previous != null) {
         previous.forEach((id, change) -> {
            // This is an identity check, so an id whose recipe was replaced by something else
            // since then is not reverted.
            if (all.get(id) == change.replacement()) {
               all.put(id, change.original());
            }
         });
      }
      HashMap<ResourceLocation, ThermalRecipes.Change> changed = new HashMap<>();

      for (String name : List.of("dragonsteel_ingot", "abyssal_ingot")) {
         // Names starting with dragon need THERMAL_DRAGONSTEEL, and all others need
         // THERMAL_ABYSSAL; abyssal_ingot passes the first clause trivially and is decided by the
         // second.
         if ((!name.startsWith("dragon") || (Boolean)RevivalFeatures.THERMAL_DRAGONSTEEL.get())
            && (name.startsWith("dragon") || (Boolean)RevivalFeatures.THERMAL_ABYSSAL.get())) {
            ResourceLocation id = ResourceLocation.parse("thermal_extra:machine/smelter/" + name);
            Recipe<?> original = all.get(id);
            // When the Thermal recipe is absent nothing is displaced, so the JSON is never read.
            if (original != null) {
               try (
                  InputStream input = ThermalRecipes.class.getResourceAsStream("/data/thaumacont_omniverse/optional_recipes/thermal/" + name + ".json")
               ) {
                  if (input == null) {
                     // A missing bundled file aborts the whole apply instead of skipping that
                     // recipe.
                     throw new IllegalStateException("Missing optional Thermal recipe: " + name);
                  } else {
                     JsonObject json = JsonParser.parseReader(new InputStreamReader(input, StandardCharsets.UTF_8)).getAsJsonObject();
                     Recipe<?> replacement = RecipeManager.m_44045_(id, json);
                     all.put(id, replacement);
                     changed.put(id, new ThermalRecipes.Change(original, replacement));
                  }
               } catch (IOException e) {
                  throw new UncheckedIOException(e);
               }
            }
         }
      }

      // The manager is rebuilt if anything was restored or replaced, so turning a flag off still
      // pushes the restored originals back.
      if (previous != null || !changed.isEmpty()) {
         recipes.m_44024_(all.values());
      }

      // An empty result stores no entry, leaving nothing to restore next run.
      if (!changed.isEmpty()) {
         CHANGED.put(recipes, changed);
      }
   }

   private ThermalRecipes() {
   }

   private record Change(Recipe<?> original, Recipe<?> replacement) {
   }
}

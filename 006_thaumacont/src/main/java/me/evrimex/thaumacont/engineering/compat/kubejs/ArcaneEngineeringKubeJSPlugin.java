/*
 * Registers a KubeJS recipe schema for the upgradeable wand, reusing the shared arcane schema with
 * two extra keys.
 */
package me.evrimex.thaumacont.engineering.compat.kubejs;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;

import me.evrimex.thaumacont.base.compat.kubejs.ThaumaContinuumSchemas;

public class ArcaneEngineeringKubeJSPlugin extends KubeJSPlugin {
    @Override
    public void registerRecipeSchemas(RegisterRecipeSchemasEvent event) {
        // The "upgradeable_wand" type adds an integer display_width and a JSON display_inputs to
        // the arcane recipe keys.
        RecipeNamespace namespace = event.namespace("thaumacont_engineering");
        namespace.register("upgradeable_wand", ThaumaContinuumSchemas.arcane(new RecipeKey[] {
            ThaumaContinuumSchemas.integer("display_width"), ThaumaContinuumSchemas.json("display_inputs")
        }));
    }
}

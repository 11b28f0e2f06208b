/*
 * Registers a KubeJS recipe schema named "node" in the thaumacont_nodal namespace, built from the
 * shared infusion schema factory.
 */
package me.evrimex.thaumacont.nodal.compat.kubejs;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;

import me.evrimex.thaumacont.base.compat.kubejs.ThaumaContinuumSchemas;

public class NodalMechanicsKubeJSPlugin extends KubeJSPlugin {
    @Override
    public void registerRecipeSchemas(RegisterRecipeSchemasEvent event) {
        // Scripts reach this schema by the namespace plus the registered name, as
        // thaumacont_nodal:node.
        RecipeNamespace namespace = event.namespace("thaumacont_nodal");
        namespace.register("node",
                ThaumaContinuumSchemas.infusion(
                        new RecipeKey[0]
                ));
    }
}

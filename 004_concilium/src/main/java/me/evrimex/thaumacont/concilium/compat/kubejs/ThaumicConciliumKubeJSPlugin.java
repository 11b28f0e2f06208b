/*
 * Exposes two Thaumic Concilium recipe types and two server-side data-pack events to KubeJS
 * scripts. registerRecipeSchemas defines the recipe keys for each type. registerEvents registers
 * the ConciliumEvents group, which must happen before its handlers can be fired. On each server
 * data load, registerBindings publishes one event for each of two pack folders, so scripts see the
 * rows read from those folders.
 */
package me.evrimex.thaumacont.concilium.compat.kubejs;

import dev.latvian.mods.kubejs.KubeJSPlugin;
import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;
import dev.latvian.mods.kubejs.script.BindingsEvent;

import me.evrimex.thaumacont.base.compat.kubejs.PackRowsEvent;
import me.evrimex.thaumacont.base.compat.kubejs.ThaumaContinuumKubeJSPlugin;
import me.evrimex.thaumacont.base.compat.kubejs.ThaumaContinuumSchemas;

/** Registers namespace recipe schemas and addon-local data-pack event buses. */
public class ThaumicConciliumKubeJSPlugin extends KubeJSPlugin {
    @Override
    public void registerRecipeSchemas(RegisterRecipeSchemasEvent registry) {
        // Every schema registered below is keyed under this namespace, so scripts refer to the
        // types as thaumacont_concilium:chained_rift and thaumacont_concilium:polishment.
        RecipeNamespace namespace = registry.namespace("thaumacont_concilium");
        namespace.register("chained_rift", ThaumaContinuumSchemas.simple(
            new RecipeKey[] { ThaumaContinuumSchemas.output("result"), ThaumaContinuumSchemas.input("catalyst"), ThaumaContinuumSchemas.aspects("aspects") },
            new RecipeKey[] { ThaumaContinuumSchemas.research(), ThaumaContinuumSchemas.integer("count") }
        ));
        namespace.register("polishment", ThaumaContinuumSchemas.simple(
            new RecipeKey[] { ThaumaContinuumSchemas.output("result"), ThaumaContinuumSchemas.aspect("aspect"), ThaumaContinuumSchemas.integer("amount") },
            new RecipeKey[0]
        ));
    }

    /**
     * Both handlers are declared as static fields so they already belong to GROUP when
     * registerEvents calls GROUP.register().
     */
    private static final EventGroup GROUP = EventGroup.of("ConciliumEvents");
    private static final EventHandler BRACELETS = GROUP.server("bracelets", () -> PackRowsEvent.class);
    private static final EventHandler WITCHERY_BREWS = GROUP.server("witcheryBrews", () -> PackRowsEvent.class);

    @Override
    public void registerEvents() {
        GROUP.register();
    }

    @Override
    public void registerBindings(BindingsEvent bindings) {
        // A fresh PackRowsEvent is built for each folder, and each is published on its own
        // handler.
        ThaumaContinuumKubeJSPlugin.onServerData(bindings, pack -> {
            new PackRowsEvent().publish(BRACELETS, pack, "thaumacont_concilium/bracelets");
            new PackRowsEvent().publish(WITCHERY_BREWS, pack, "thaumacont_concilium/witchery_brews");
        });
    }
}

/*
 * Connects the brewing module to KubeJS. It registers a "brewing" recipe type under the
 * thaumacont_brewing namespace, built from the shared infusion schema with no extra keys. It also
 * declares two server events, potionRules and reactionSpawns. When server data loads, it publishes
 * the rows of each pack folder through its event, so scripts can read or change potion rules and
 * reaction spawns.
 */
package me.evrimex.thaumacont.brewing.compat.kubejs;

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

public class InfusionBrewingKubeJSPlugin extends KubeJSPlugin {
    @Override
    public void registerRecipeSchemas(RegisterRecipeSchemasEvent event) {
        RecipeNamespace namespace = event.namespace("thaumacont_brewing");
        namespace.register("brewing", ThaumaContinuumSchemas.infusion(new RecipeKey[0]));
    }

    /**
     * The handlers must be created on GROUP before registerEvents calls GROUP.register(), which
     * static initialisation ensures.
     */
    private static final EventGroup GROUP = EventGroup.of("InfusionBrewingEvents");
    private static final EventHandler POTION_RULES = GROUP.server("potionRules", () -> PackRowsEvent.class);
    private static final EventHandler REACTION_SPAWNS = GROUP.server("reactionSpawns", () -> PackRowsEvent.class);

    @Override
    public void registerEvents() { GROUP.register(); }

    @Override
    public void registerBindings(BindingsEvent event) {
        ThaumaContinuumKubeJSPlugin.onServerData(event, pack -> {
            new PackRowsEvent().publish(POTION_RULES, pack, "thaumacont_brewing/potion_rules");
            new PackRowsEvent().publish(REACTION_SPAWNS, pack, "thaumacont_brewing/reaction_spawns");
        });
    }
}

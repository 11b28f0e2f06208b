// Stand-in for KubeJS's ServerEvents: the server event group with the recipe and data pack events; called members only.
package dev.latvian.mods.kubejs.bindings.event;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.recipe.RecipesEventJS;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;

public interface ServerEvents {
    EventGroup GROUP = EventGroup.of("ServerEvents");
    EventHandler RECIPES = GROUP.server("recipes", () -> RecipesEventJS.class);
    EventHandler HIGH_DATA = GROUP.server("highPriorityData", () -> DataPackEventJS.class);
}

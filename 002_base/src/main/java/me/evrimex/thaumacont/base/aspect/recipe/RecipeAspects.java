/*
 * Loads the recipe evidence of the data packs (recipe_aspect_inputs and crafting_aspect_inputs)
 * and hands it to ServerAspectData. data() is the merged evidence without the preset crafting
 * rows, as aspect calculation uses it.
 */
package me.evrimex.thaumacont.base.aspect.recipe;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.aspect.sync.ServerAspectData;

import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class RecipeAspects {
    private RecipeAspects() {}

    public static void addReloadListener(AddReloadListenerEvent event) {
        event.addListener(ServerAspectData.listener("recipe_aspect_inputs", "crafting_aspect_inputs"));
    }

    /** Nothing is held here: ServerAspectData drops the captured files when the server stops. */
    public static void stopped(ServerStoppedEvent event) {}

    public static RecipeAspectData data() {
        var files = ServerAspectData.snapshot().directory("recipe_aspect_inputs");
        List<RecipeAspectData> inputs = new ArrayList<>();
        if (files.containsKey("thaumacontinuum:legacy")) inputs.add(RecipeAspectJson.decode(files.get("thaumacontinuum:legacy")));
        files.forEach((id, json) -> { if (!id.equals("thaumacontinuum:legacy")) inputs.add(RecipeAspectJson.decode(json)); });
        return RuntimeCraftingAspects.withoutPresetCrafting(RecipeAspectInputs.merge(inputs));
    }
}

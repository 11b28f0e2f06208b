// Stand-in for KubeJS's KubeJSPlugin: the hooks that KubeJS calls on each plugin listed in kubejs.plugins.txt; each does nothing by default.
package dev.latvian.mods.kubejs;

import dev.latvian.mods.kubejs.recipe.schema.RecipeComponentFactoryRegistryEvent;
import dev.latvian.mods.kubejs.recipe.schema.RegisterRecipeSchemasEvent;
import dev.latvian.mods.kubejs.script.BindingsEvent;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.server.DataExport;
import dev.latvian.mods.rhino.util.wrap.TypeWrappers;

public class KubeJSPlugin {
    public void init() {}
    public void initStartup() {}
    public void registerEvents() {}
    public void registerBindings(BindingsEvent event) {}
    public void registerTypeWrappers(ScriptType type, TypeWrappers wrappers) {}
    public void registerRecipeSchemas(RegisterRecipeSchemasEvent event) {}
    public void registerRecipeComponents(RecipeComponentFactoryRegistryEvent event) {}
    public void exportServerData(DataExport export) {}
}

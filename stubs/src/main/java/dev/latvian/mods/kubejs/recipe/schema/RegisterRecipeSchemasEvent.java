// Stand-in for KubeJS's RegisterRecipeSchemasEvent: lets plugins add schemas to namespaces; called members only.
package dev.latvian.mods.kubejs.recipe.schema;

public class RegisterRecipeSchemasEvent {
    public RecipeNamespace namespace(String name) { return RecipeNamespace.of(name); }
}

// Stand-in for KubeJS's NamespaceFunction: the script object of a recipe namespace, whose members are its schemas; called members only.
package dev.latvian.mods.kubejs.recipe;

import dev.latvian.mods.kubejs.recipe.schema.RecipeNamespace;
import dev.latvian.mods.rhino.Context;
import dev.latvian.mods.rhino.Scriptable;
import java.util.Map;

public class NamespaceFunction {
    public final RecipeNamespace namespace;
    private final Map<String, Object> extra;

    public NamespaceFunction(RecipeNamespace namespace, Map<String, Object> extra) {
        this.namespace = namespace;
        this.extra = extra;
    }

    /** The member of this name: an extra value, else the schema of that id. */
    public Object get(Context context, String name, Scriptable start) {
        return extra.containsKey(name) ? extra.get(name) : namespace.get(name);
    }
}

// Stand-in for KubeJS's RecipeKey: one named value of a recipe schema with its component and options; called members only.
package dev.latvian.mods.kubejs.recipe;

import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;

public final class RecipeKey<T> {
    public final RecipeComponent<T> component;
    public final String name;
    private T optional;
    private boolean isOptional;
    private boolean alwaysWrite;
    private boolean allowEmpty;

    public RecipeKey(RecipeComponent<T> component, String name) {
        this.component = component;
        this.name = name;
    }

    /** Optional, with this default. */
    public RecipeKey<T> optional(T value) {
        optional = value;
        isOptional = true;
        return this;
    }

    /** Optional, with no default value. */
    public RecipeKey<T> defaultOptional() {
        isOptional = true;
        return this;
    }

    public RecipeKey<T> alwaysWrite() { alwaysWrite = true; return this; }

    public RecipeKey<T> allowEmpty() { allowEmpty = true; return this; }

    public boolean optional() { return isOptional; }

    public T optionalValue() { return optional; }

    public boolean writesDefault() { return alwaysWrite; }

    public boolean emptyAllowed() { return allowEmpty; }

    @Override public String toString() { return name; }
}

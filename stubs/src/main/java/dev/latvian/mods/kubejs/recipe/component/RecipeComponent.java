// Stand-in for KubeJS's RecipeComponent: reads one kind of recipe value from script values and writes it to JSON; called members only.
package dev.latvian.mods.kubejs.recipe.component;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import dev.latvian.mods.kubejs.recipe.InputReplacement;
import dev.latvian.mods.kubejs.recipe.OutputReplacement;
import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.recipe.RecipeKey;
import dev.latvian.mods.kubejs.recipe.ReplacementMatch;
import dev.latvian.mods.kubejs.typings.desc.DescriptionContext;
import dev.latvian.mods.kubejs.typings.desc.TypeDescJS;

/**
 * Reads one kind of recipe value and writes it as JSON. The array form from asArray forwards only
 * role, type name and description, so its isInput and isOutput stay false and replacements leave
 * arrays unchanged, unlike KubeJS, whose array component checks and replaces each element.
 */
public interface RecipeComponent<T> {
    T read(RecipeJS recipe, Object from);

    JsonElement write(RecipeJS recipe, T value);

    default Class<?> componentClass() { return Object.class; }

    default String componentType() { return "unknown"; }

    default ComponentRole role() { return ComponentRole.OTHER; }

    default TypeDescJS constructorDescription(DescriptionContext ctx) { return TypeDescJS.ANY; }

    default boolean isInput(RecipeJS recipe, T value, ReplacementMatch match) { return false; }

    default T replaceInput(RecipeJS recipe, T original, ReplacementMatch match, InputReplacement with) { return original; }

    default boolean isOutput(RecipeJS recipe, T value, ReplacementMatch match) { return false; }

    default T replaceOutput(RecipeJS recipe, T original, ReplacementMatch match, OutputReplacement with) { return original; }

    default RecipeKey<T> key(String name) { return new RecipeKey<>(this, name); }

    /** The array form: a list of values of this component. */
    @SuppressWarnings("unchecked")
    default RecipeComponent<T[]> asArray() {
        RecipeComponent<T> self = this;
        return new RecipeComponent<>() {
            @Override public T[] read(RecipeJS recipe, Object from) {
                java.util.List<Object> items = new java.util.ArrayList<>();
                if (from instanceof Iterable<?> list) list.forEach(items::add);
                else if (from instanceof JsonArray array) array.forEach(items::add);
                else if (from != null && from.getClass().isArray()) for (int i = 0; i < java.lang.reflect.Array.getLength(from); i++) items.add(java.lang.reflect.Array.get(from, i));
                else items.add(from);
                Object[] values = (Object[]) java.lang.reflect.Array.newInstance(self.componentClass(), items.size());
                for (int i = 0; i < values.length; i++) values[i] = self.read(recipe, items.get(i));
                return (T[]) values;
            }
            @Override public JsonElement write(RecipeJS recipe, T[] value) {
                JsonArray array = new JsonArray();
                for (T v : value) array.add(self.write(recipe, v));
                return array;
            }
            @Override public ComponentRole role() { return self.role(); }
            @Override public String componentType() { return self.componentType() + "[]"; }
            @Override public TypeDescJS constructorDescription(DescriptionContext ctx) { return self.constructorDescription(ctx).asArray(); }
        };
    }
}

// Stand-in for KubeJS's StringComponent: a string recipe value that must pass a check; called members only.
package dev.latvian.mods.kubejs.recipe.component;

import com.google.gson.JsonElement;
import com.google.gson.JsonPrimitive;
import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.typings.desc.DescriptionContext;
import dev.latvian.mods.kubejs.typings.desc.TypeDescJS;
import dev.latvian.mods.kubejs.util.JsonIO;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;

public class StringComponent implements RecipeComponent<String> {
    public static final StringComponent ANY = new StringComponent("not a string", s -> true);
    public static final StringComponent NON_EMPTY = new StringComponent("can't be empty", s -> !s.isEmpty());
    public static final StringComponent ID = new StringComponent("invalid ID", s -> ResourceLocation.m_135820_(s) != null);

    private final String error;
    private final Predicate<String> predicate;

    public StringComponent(String error, Predicate<String> predicate) {
        this.error = error;
        this.predicate = predicate;
    }

    @Override public Class<?> componentClass() { return String.class; }

    @Override public String read(RecipeJS recipe, Object from) {
        JsonElement json = JsonIO.of(from);
        String value = json.isJsonPrimitive() ? json.getAsString() : String.valueOf(from);
        if (!predicate.test(value)) throw new IllegalArgumentException("Invalid string '" + value + "': " + error);
        return value;
    }

    @Override public JsonElement write(RecipeJS recipe, String value) { return new JsonPrimitive(value); }

    @Override public TypeDescJS constructorDescription(DescriptionContext ctx) { return TypeDescJS.STRING; }
}

// Stand-in for KubeJS's RecipeJS: a recipe built from script values; its values are kept by key and written to JSON through their components; called members only.
package dev.latvian.mods.kubejs.recipe;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import dev.latvian.mods.kubejs.item.InputItem;
import dev.latvian.mods.kubejs.item.OutputItem;
import dev.latvian.mods.kubejs.util.JsonIO;
import java.util.LinkedHashMap;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraftforge.registries.ForgeRegistries;

public class RecipeJS {
    private final Map<RecipeKey<?>, Object> values = new LinkedHashMap<>();
    /** True for a recipe that a script creates, false for one read from a data pack. */
    public boolean newRecipe = true;

    public <T> RecipeJS setValue(RecipeKey<T> key, T value) {
        values.put(key, value);
        return this;
    }

    @SuppressWarnings("unchecked")
    public <T> T getValue(RecipeKey<T> key) { return (T) values.get(key); }

    /** The recipe as JSON: each set value written by its key's component. */
    @SuppressWarnings({"unchecked", "rawtypes"})
    public JsonObject toJson() {
        JsonObject json = new JsonObject();
        values.forEach((key, value) -> { if (value != null) json.add(key.name, ((RecipeKey) key).component.write(this, value)); });
        return json;
    }

    /** An item id ("minecraft:stone", "2x minecraft:stone") or {item, count} as an output. */
    public OutputItem readOutputItem(Object from) {
        if (from instanceof OutputItem item) return item;
        if (from instanceof ItemStack stack) return OutputItem.of(stack);
        JsonElement json = JsonIO.of(from);
        String id;
        int count = 1;
        if (json.isJsonObject()) {
            id = json.getAsJsonObject().get("item").getAsString();
            if (json.getAsJsonObject().has("count")) count = json.getAsJsonObject().get("count").getAsInt();
        } else {
            id = json.getAsString().trim();
            int x = id.indexOf("x ");
            if (x > 0 && id.substring(0, x).chars().allMatch(Character::isDigit)) {
                count = Integer.parseInt(id.substring(0, x));
                id = id.substring(x + 2).trim();
            }
        }
        var item = ForgeRegistries.ITEMS.getValue(ResourceLocation.parse(id));
        return item == null ? OutputItem.EMPTY : OutputItem.of(new ItemStack(item, count));
    }

    public JsonElement writeOutputItem(OutputItem value) {
        JsonObject json = new JsonObject();
        json.addProperty("item", String.valueOf(ForgeRegistries.ITEMS.getKey(value.item.m_41720_())));
        if (value.item.m_41613_() != 1) json.addProperty("count", value.item.m_41613_());
        return json;
    }

    /** An item id or {item} or {tag} as an input of one. */
    public InputItem readInputItem(Object from) {
        if (from instanceof InputItem item) return item;
        JsonElement json = JsonIO.of(from);
        if (json.isJsonPrimitive()) {
            String text = json.getAsString();
            JsonObject object = new JsonObject();
            if (text.startsWith("#")) object.addProperty("tag", text.substring(1));
            else object.addProperty("item", text);
            json = object;
        }
        return new InputItem(Ingredient.m_43917_(json), 1);
    }

    public JsonElement writeInputItem(InputItem value) { return value.ingredient.m_43942_(); }
}

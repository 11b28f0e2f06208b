/*
 * The runtime crafting inputs that a client extracted from its own recipe manager, in the same
 * JSON form as the other recipe evidence.
 */
package me.evrimex.thaumacont.base.aspect.recipe;

import com.google.gson.JsonObject;

public final class RuntimeCraftingJson {
    private RuntimeCraftingJson() {}

    public static JsonObject encode(RecipeAspectData data) { return RecipeAspectJson.encode(data); }
}

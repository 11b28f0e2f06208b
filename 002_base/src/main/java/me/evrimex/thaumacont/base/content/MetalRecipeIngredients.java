/*
 * Rewrites a metal ingredient in recipe JSON before it is read: a forge tag of aluminium under one
 * spelling that holds no items is swapped for the other spelling's tag, so recipes written for
 * either name find the metal whichever way a mod tags it.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonObject;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraftforge.registries.ForgeRegistries;

public final class MetalRecipeIngredients {
    public static JsonObject readIngredient(JsonObject input) {
        if (input == null || !input.has("tag")) return input;
        String tag = input.get("tag").getAsString();
        int slash = tag.lastIndexOf('/');
        if (!tag.startsWith("forge:") || slash < 0) return input;
        List<String> names = MetalAlchemy.names(tag.substring(slash + 1));
        if (names.size() < 2 || !empty(tag)) return input;
        for (String name : names) {
            String other = tag.substring(0, slash + 1) + name;
            if (!other.equals(tag) && !empty(other)) { JsonObject rewritten = input.deepCopy(); rewritten.addProperty("tag", other); return rewritten; }
        }
        return input;
    }
    private static boolean empty(String tag) { return ForgeRegistries.ITEMS.tags().getTag(ItemTags.create(new ResourceLocation(tag))).isEmpty(); }

    private MetalRecipeIngredients() {
    }
}

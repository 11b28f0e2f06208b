// Stand-in for Forge's VanillaIngredientSerializer: parses a plain {"item"} or {"tag"} ingredient object; called members only.
package net.minecraftforge.common.crafting;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import net.minecraft.world.item.crafting.Ingredient;

public class VanillaIngredientSerializer {
    public static final VanillaIngredientSerializer INSTANCE = new VanillaIngredientSerializer();

    /** Parses one ingredient object (Ingredient.fromJson sends plain objects here). */
    public Ingredient parse(JsonObject json) {
        JsonArray one = new JsonArray();
        one.add(json);
        return Ingredient.m_43917_(one);
    }
}

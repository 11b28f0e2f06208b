/*
 * AllTheModium compressed storage recipes, built after each reload while AllTheModium is loaded
 * and the storage group is on: atm/<block> packs nine blocks of the tier below into one, and
 * atm/<block>_unpack gives the nine back. Tier 1 of thaumium packs the base thaumium block, tier 1
 * of alchemical brass the brass block; void starts at its own tier-0 block. Recipes already
 * loaded under these ids stay.
 */
package me.evrimex.thaumacont.omniverse.compat;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraftforge.fml.ModList;

public final class AtmRecipes
{
    private AtmRecipes() {}

    /** The item id of a material's block at a tier. */
    static String block(String material, int tier)
    {
        if (tier == 0 && material.equals("thaumium")) return "thaumacontinuum:thaumium_block";
        if (tier == 0 && material.equals("alchemical_brass")) return "thaumacont_futures:alchemical_brass_block";
        return "thaumacont_omniverse:" + AtmCompat.name(material, tier);
    }

    public static void apply(RecipeManager manager, RegistryAccess registries)
    {
        if (!ModList.get().isLoaded("allthemodium") || !RevivalFeatures.Group.ATM_STORAGE.enabled()) return;
        Map<ResourceLocation, Recipe<?>> all = new LinkedHashMap<>();
        manager.m_44051_().forEach(recipe -> all.put(recipe.m_6423_(), recipe));
        int before = all.size();
        for (String material : new String[]{"thaumium", "void", "alchemical_brass"})
        {
            for (int tier = 1; tier <= (material.equals("void") ? 3 : 4); tier++)
            {
                String name = AtmCompat.name(material, tier);
                add(all, new ResourceLocation("thaumacont_omniverse", "atm/" + name), pack(block(material, tier - 1), block(material, tier)));
                add(all, new ResourceLocation("thaumacont_omniverse", "atm/" + name + "_unpack"), unpack(block(material, tier), block(material, tier - 1)));
            }
        }
        if (all.size() != before) manager.m_44024_(all.values());
    }

    private static void add(Map<ResourceLocation, Recipe<?>> all, ResourceLocation id, JsonObject json)
    {
        if (!all.containsKey(id)) all.put(id, RecipeManager.m_44045_(id, json));
    }

    private static JsonObject item(String id, int count)
    {
        JsonObject item = new JsonObject();
        item.addProperty("item", id);
        if (count > 1) item.addProperty("count", count);
        return item;
    }

    static JsonObject pack(String input, String output)
    {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:crafting_shaped");
        JsonArray pattern = new JsonArray();
        for (int row = 0; row < 3; row++) pattern.add("###");
        json.add("pattern", pattern);
        JsonObject key = new JsonObject();
        key.add("#", item(input, 1));
        json.add("key", key);
        json.add("result", item(output, 1));
        return json;
    }

    static JsonObject unpack(String input, String output)
    {
        JsonObject json = new JsonObject();
        json.addProperty("type", "minecraft:crafting_shapeless");
        JsonArray ingredients = new JsonArray();
        ingredients.add(item(input, 1));
        json.add("ingredients", ingredients);
        json.add("result", item(output, 9));
        return json;
    }
}

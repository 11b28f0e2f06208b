/*
 * Create's millstone grinds the base mod's ore clusters: each cluster with a smelting recipe gets
 * a milling recipe (generated_create/milling/<cluster>) giving twice what smelting it gives. A
 * recipe already loaded under that id stays; without Create's milling serializer nothing is added.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import java.util.ArrayList;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.content.ClusterType;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Adds generated milling recipes into the map that holds the loaded recipes.
 */
public final class ClusterMilling
{
    private ClusterMilling() {}

    public static void append(Map<ResourceLocation, Recipe<?>> all, RegistryAccess registries)
    {
        // Create's milling serializer is looked up by id; if it is absent, no recipe is added.
        RecipeSerializer<?> milling = ForgeRegistries.RECIPE_SERIALIZERS.getValue(new ResourceLocation("create", "milling"));
        if (milling == null) return;
        for (ClusterType type : ClusterType.values())
        {
            ItemStack cluster = new ItemStack(TCItems.cluster(type));
            // The id comes from the cluster item's path, so one cluster always maps to the same
            // recipe id.
            ResourceLocation id = new ResourceLocation("thaumacont_omniverse", "generated_create/milling/" + ForgeRegistries.ITEMS.getKey(cluster.m_41720_()).m_135815_());
            // A recipe already present under this id, loaded or generated, is kept untouched.
            if (all.containsKey(id)) continue;
            // The values are copied before looping because all.put inside the loop changes the
            // map.
            for (Recipe<?> recipe : new ArrayList<>(all.values()))
            {
                // A smelting recipe counts only when its first ingredient accepts the cluster.
                if (!(recipe instanceof SmeltingRecipe smelting) || smelting.m_7527_().isEmpty() || !smelting.m_7527_().get(0).test(cluster)) continue;
                ItemStack product = smelting.m_8043_(registries);
                JsonObject json = new JsonObject();
                json.addProperty("type", "create:milling");
                JsonArray ingredients = new JsonArray();
                JsonObject input = new JsonObject();
                input.addProperty("item", ForgeRegistries.ITEMS.getKey(cluster.m_41720_()).toString());
                ingredients.add(input);
                json.add("ingredients", ingredients);
                JsonArray results = new JsonArray();
                JsonObject output = new JsonObject();
                output.addProperty("item", ForgeRegistries.ITEMS.getKey(product.m_41720_()).toString());
                // The output is twice the smelting count: a smelting recipe giving 1 ingot yields
                // 2 here.
                output.addProperty("count", product.m_41613_() * 2);
                results.add(output);
                json.add("results", results);
                json.addProperty("processingTime", 200);
                // The JSON built above is read back through the milling serializer, so it must
                // follow Create's milling format.
                all.put(id, milling.m_6729_(id, json));
                // The first matching smelting recipe found wins; any later one for the same
                // cluster is ignored.
                break;
            }
        }
    }
}

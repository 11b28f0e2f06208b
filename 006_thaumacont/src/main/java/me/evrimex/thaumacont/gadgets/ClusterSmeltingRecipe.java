/*
 * Defines a smelting recipe for a metal cluster whose output is worked out at run time from the
 * metal's ingot tag, not from the fixed stack passed to the parent. The recipe only applies while
 * Metallurgy reports the metal enabled and the tag yields an item. Its serializer sends the
 * recipe's own JSON over the network and rebuilds the recipe from that JSON on the receiving side.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.crafting.CookingBookCategory;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.SmeltingRecipe;
import net.minecraft.world.level.Level;

public class ClusterSmeltingRecipe extends SmeltingRecipe {

    private final String metal;
    private final JsonObject json;

    public ClusterSmeltingRecipe(ResourceLocation id, JsonObject json) {
        super(id, "thaumacont_gadgets:clusters", CookingBookCategory.MISC,
                Ingredient.m_43917_(json.get("ingredient")), new ItemStack(Items.f_42416_),
                1.0f, 200);
        // A private copy keeps m_6178_ writing exactly the JSON that was read, even if the
        // caller's object changes later.
        this.json = json.deepCopy();
        // A missing "metal" field makes get return null, and this line then throws.
        metal = json.get("metal").getAsString();
    }

    @Override
    public boolean m_5818_(Container container, Level level) {
        /* an empty result means no ingot is currently tagged for this metal */
        return Metallurgy.enabled(metal) && super.m_5818_(container, level)
                && !m_8043_(level.m_9598_()).m_41619_();
    }

    @Override
    public ItemStack m_5874_(Container container, RegistryAccess registryAccess) {
        // The result is recomputed on every call through m_8043_, so it follows the current tag
        // contents.
        return m_8043_(registryAccess);
    }

    /* two ingots from the metal's ingot tag */
    @Override
    public ItemStack m_8043_(RegistryAccess registryAccess) {
        // For example, metal "tin" reads the tag "forge:ingots/tin".
        return BlastRecipe.tagged("forge:ingots/" + metal, 2);
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Content.CLUSTER_SMELTING.get();
    }

    public static class Serializer implements RecipeSerializer<ClusterSmeltingRecipe> {

        @Override
        public ClusterSmeltingRecipe m_6729_(ResourceLocation id, JsonObject json) {
            return new ClusterSmeltingRecipe(id, json);
        }

        @Override
        public ClusterSmeltingRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            /* the recipe is sent as its JSON source */
            return m_6729_(id, JsonParser.parseString(buf.m_130277_()).getAsJsonObject());
        }

        @Override
        public void m_6178_(FriendlyByteBuf buf, ClusterSmeltingRecipe recipe) {
            buf.m_130070_(recipe.json.toString());
        }
    }
}

/*
 * The recipe condition of the smeltery melting recipes for clusters: a recipe naming a metal loads
 * only while that metal's clusters are enabled. With Tinkers loaded, the recipes' own serializer
 * (cluster_melting) is registered too.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonObject;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.RegistryObject;

public final class SmelteryCompat {
    static final ResourceLocation ID = new ResourceLocation("thaumacont_gadgets", "cluster_melting");
    static RegistryObject<RecipeSerializer<?>> MELTING;

    public record ClusterMelting(String metal) implements ICondition {
        @Override public ResourceLocation getID() { return ID; }
        @Override public boolean test(IContext context) { return Metallurgy.enabled(metal); }
    }

    public static void register() {
        CraftingHelper.register(new IConditionSerializer<ClusterMelting>() {
            @Override public void write(JsonObject json, ClusterMelting value) { json.addProperty("metal", value.metal()); }
            @Override public ClusterMelting read(JsonObject json) { return new ClusterMelting(json.get("metal").getAsString()); }
            @Override public ResourceLocation getID() { return ID; }
        });
        if (ModList.get().isLoaded("tconstruct")) MELTING = Content.SERIALIZERS.register(ID.m_135815_(), ClusterMeltingRecipe.Serializer::new);
    }

    private SmelteryCompat() {}
}

/*
 * A recipe type that carries no crafting result, only a gem affinity Definition with an
 * ingredient, an enabled flag and a priority, for GemAffinities.find to read. It is built from
 * JSON both on load and on the receiving side of the network. The Serializer sends the stored JSON
 * text and rebuilds the recipe through the same constructor, so the checks run again there. The
 * crafting overrides return fixed values.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Collections;
import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class GemAffinityRecipe implements Recipe<SimpleContainer> {
    public final ResourceLocation id;
    public final Ingredient ingredient;
    public final GemAffinities.Definition definition;
    public final boolean enabled;
    public final int priority;
    private final JsonObject json;

    public GemAffinityRecipe(ResourceLocation id, JsonObject json) {
        this.id = id;
        // A private copy is kept for m_6178_, so later edits to the caller's object do not change
        // what is sent.
        this.json = json.deepCopy();
        this.ingredient = Ingredient.m_43917_(json.get("ingredient"));
        this.definition = new GemAffinities.Definition(aspects(json, "affinities"), aspects(json, "aversions"));
        // A missing "enabled" means true and a missing "priority" means 0, so a file holding only
        // an ingredient is an active recipe at default priority.
        this.enabled = !json.has("enabled") || json.get("enabled").getAsBoolean();
        this.priority = json.has("priority") ? json.get("priority").getAsInt() : 0;
    }

    /**
     * Reads an optional array of aspect names. Each name must be in GemRules.PRIMALS, or loading
     * fails with IllegalArgumentException. The LinkedHashSet keeps file order and drops repeats,
     * so ["aer","aer"] gives {aer}, and a missing key gives an empty set.
     */
    private static Set<String> aspects(JsonObject o, String key) {
        LinkedHashSet<String> result = new LinkedHashSet<>();
        if (o.has(key)) for (JsonElement e : o.getAsJsonArray(key)) {
            String a = e.getAsString();
            if (!GemRules.PRIMALS.contains(a)) throw new IllegalArgumentException("Gem affinity must be primal: " + a);
            result.add(a);
        }
        return Collections.unmodifiableSet(result);
    }

    @Override
    public boolean m_5818_(SimpleContainer c, Level l) {
        // Only slot 0 of the container is tested.
        return this.ingredient.test(c.m_8020_(0));
    }

    @Override
    public ItemStack m_5874_(SimpleContainer c, RegistryAccess r) {
        return ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_8043_(RegistryAccess r) {
        return ItemStack.f_41583_;
    }

    @Override
    public boolean m_8004_(int w, int h) {
        return false;
    }

    @Override
    public boolean m_5598_() {
        return true;
    }

    @Override
    public ResourceLocation m_6423_() {
        return this.id;
    }

    @Override
    public RecipeType<?> m_6671_() {
        return Content.GEM_AFFINITIES.get();
    }

    @Override
    public RecipeSerializer<?> m_7707_() {
        return Content.GEM_AFFINITY_SERIALIZER.get();
    }

    public static class Serializer implements RecipeSerializer<GemAffinityRecipe> {
        @Override
        public GemAffinityRecipe m_6729_(ResourceLocation id, JsonObject j) {
            return new GemAffinityRecipe(id, j);
        }

        @Override
        public GemAffinityRecipe m_8005_(ResourceLocation id, FriendlyByteBuf b) {
            // Reads the JSON text back with the same 32767-character limit that m_6178_ writes
            // with; the two limits have to agree.
            return m_6729_(id, JsonParser.parseString(b.m_130136_(32767)).getAsJsonObject());
        }

        @Override
        public void m_6178_(FriendlyByteBuf b, GemAffinityRecipe r) {
            b.m_130072_(r.json.toString(), 32767);
        }
    }
}

/*
 * A polishment recipe (thaumacont_concilium:polishment): an amount of one aspect polishes an item
 * into the result.
 * The recipe is read from its JSON and sent to clients as that JSON.
 */
package me.evrimex.thaumacont.concilium;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.RegistryObject;

/**
 * A data-driven recipe that keeps its source JSON and derives its result, input, aspect and amount
 * from it in the constructor. The serializer builds it from datapack JSON and writes that same
 * JSON to the network as one string. The client reparses the string through the same constructor,
 * so both sides hold identical fields. Matching checks only slot 0 of the container against the
 * input, and assembly returns a copy of the result.
 */
public class PolishmentRecipe implements Recipe<Container> {
    /**
     * Uses ChainedRiftRecipe's deferred registers instead of having its own, under the
     * ThaumicConcilium.ID namespace.
     */
    public static final RegistryObject<RecipeType<PolishmentRecipe>> TYPE = ChainedRiftRecipe.TYPES.register("polishment", () -> RecipeType.simple(new ResourceLocation(ThaumicConcilium.ID, "polishment")));
    public static final RegistryObject<RecipeSerializer<PolishmentRecipe>> SERIALIZER = ChainedRiftRecipe.SERIALIZERS.register("polishment", Serializer::new);
    private final ResourceLocation id;
    private final JsonObject json;
    public final ItemStack result;
    public final Ingredient input;
    public final String aspect;
    public final int amount;

    public PolishmentRecipe(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.json = json;
        // result is required, and its object is read as an item stack.
        this.result = ShapedRecipe.m_151274_(json.getAsJsonObject("result"));
        // If there is no input key, the fallback Ingredient.f_43901_ is used, so this line does
        // not throw.
        this.input = json.has("input") ? Ingredient.m_43917_(json.get("input")) : Ingredient.f_43901_;
        // aspect and amount have no default. Gson's get returns null for a missing key, so calling
        // getAsString or getAsInt on it throws and the recipe fails to load.
        this.aspect = json.get("aspect").getAsString();
        this.amount = json.get("amount").getAsInt();
    }

    /**
     * Only slot 0 is tested. Other slots, and the aspect and amount, play no part in matching.
     */
    @Override public boolean m_5818_(Container container, Level level) { return input.test(container.m_8020_(0)); }
    /**
     * Returns a copy, so a caller who changes the stack does not alter the recipe's stored result.
     */
    @Override public ItemStack m_5874_(Container container, RegistryAccess registries) { return result.m_41777_(); }
    /**
     * Fits any grid, since matching reads a single slot.
     */
    @Override public boolean m_8004_(int width, int height) { return true; }
    /**
     * Also a copy, for the same reason as assembly.
     */
    @Override public ItemStack m_8043_(RegistryAccess registries) { return result.m_41777_(); }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return SERIALIZER.get(); }
    @Override public RecipeType<?> m_6671_() { return TYPE.get(); }

    /** Reads the recipe from its JSON, and sends it as that JSON. */
    public static final class Serializer implements RecipeSerializer<PolishmentRecipe> {
        /**
         * Datapack loading: the whole JSON object becomes the recipe.
         */
        @Override public PolishmentRecipe m_6729_(ResourceLocation id, JsonObject json) { return new PolishmentRecipe(id, json); }
        /**
         * Reads back the JSON text that m_6178_ wrote and runs the same constructor, so any change
         * to JSON reading applies on both sides.
         */
        @Override public PolishmentRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) { return new PolishmentRecipe(id, JsonParser.parseString(buf.m_130277_()).getAsJsonObject()); }
        /**
         * The network form is the raw JSON, written as one string.
         */
        @Override public void m_6178_(FriendlyByteBuf buf, PolishmentRecipe recipe) { buf.m_130070_(recipe.json.toString()); }
    }
}

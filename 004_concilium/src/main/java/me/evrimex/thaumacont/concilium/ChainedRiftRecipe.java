/*
 * A chained rift recipe (thaumacont_concilium:chained_rift): a catalyst thrown into a chained rift,
 * with the aspects the rift takes, becomes count results once the research is known.
 * The recipe is read from its JSON and sent to clients as that JSON.
 */
package me.evrimex.thaumacont.concilium;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.core.registries.Registries;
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
 * Only the catalyst decides a match; the aspects, research and count are held in public fields for
 * the code that runs the rift.
 */
public class ChainedRiftRecipe implements Recipe<Container> {
    public static final DeferredRegister<RecipeType<?>> TYPES = DeferredRegister.create(Registries.f_256954_, ThaumicConcilium.ID);
    public static final DeferredRegister<RecipeSerializer<?>> SERIALIZERS = DeferredRegister.create(ForgeRegistries.RECIPE_SERIALIZERS, ThaumicConcilium.ID);
    /**
     * TYPE and SERIALIZER share the id "chained_rift" in separate registers; TYPES and SERIALIZERS
     * must be registered before m_6671_ or m_7707_ call get().
     */
    public static final RegistryObject<RecipeType<ChainedRiftRecipe>> TYPE = TYPES.register("chained_rift", () -> RecipeType.simple(new ResourceLocation(ThaumicConcilium.ID, "chained_rift")));
    public static final RegistryObject<RecipeSerializer<ChainedRiftRecipe>> SERIALIZER = SERIALIZERS.register("chained_rift", Serializer::new);
    private final ResourceLocation id;
    /**
     * The JSON is kept whole because the network form is its text, so the client rebuilds the
     * recipe through this same constructor.
     */
    private final JsonObject json;
    public final ItemStack result;
    public final Ingredient catalyst;
    /**
     * A LinkedHashMap keeps the JSON's key order: {"aspects":{"a":5,"b":2}} yields a=5 then b=2;
     * without "aspects" the map stays empty.
     */
    public final Map<String, Integer> aspects = new LinkedHashMap<>();
    public final String research;
    public final int count;

    /**
     * "result" and "catalyst" are read without a presence check; "research" falls back to an empty
     * string and "count" to 1 when absent.
     */
    public ChainedRiftRecipe(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.json = json;
        this.result = ShapedRecipe.m_151274_(json.getAsJsonObject("result"));
        this.catalyst = Ingredient.m_43917_(json.get("catalyst"));
        if (json.has("aspects")) json.getAsJsonObject("aspects").entrySet().forEach(e -> aspects.put(e.getKey(), e.getValue().getAsInt()));
        this.research = json.has("research") ? json.get("research").getAsString() : "";
        this.count = json.has("count") ? json.get("count").getAsInt() : 1;
    }

    /**
     * Only slot 0 of the container is tested against the catalyst; any other slots are ignored.
     */
    @Override public boolean m_5818_(Container container, Level level) { return catalyst.test(container.m_8020_(0)); }
    @Override public ItemStack m_5874_(Container container, RegistryAccess registries) { return result.m_41777_(); }
    /**
     * Answers true for every width and height, so no grid size rules this recipe out.
     */
    @Override public boolean m_8004_(int width, int height) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess registries) { return result.m_41777_(); }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return SERIALIZER.get(); }
    @Override public RecipeType<?> m_6671_() { return TYPE.get(); }

    /** Reads the recipe from its JSON, and sends it as that JSON. */
    public static final class Serializer implements RecipeSerializer<ChainedRiftRecipe> {
        /**
         * The data-pack JSON goes straight to the constructor, with no checks beyond those the
         * constructor makes.
         */
        @Override public ChainedRiftRecipe m_6729_(ResourceLocation id, JsonObject json) { return new ChainedRiftRecipe(id, json); }
        /**
         * The single string written by m_6178_ is parsed back into a JSON object, so the client
         * applies the same defaults as the server.
         */
        @Override public ChainedRiftRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) { return new ChainedRiftRecipe(id, JsonParser.parseString(buf.m_130277_()).getAsJsonObject()); }
        /**
         * Writes one string, the stored JSON's text; the read side expects exactly that one
         * string.
         */
        @Override public void m_6178_(FriendlyByteBuf buf, ChainedRiftRecipe recipe) { buf.m_130070_(recipe.json.toString()); }
    }
}

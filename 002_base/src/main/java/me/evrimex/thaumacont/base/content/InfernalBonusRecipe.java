/*
 * The extra nuggets the infernal furnace gives for an ore, read from a
 * "thaumacontinuum:infernal_bonus" JSON: an ingredient, a result and a base count. Each smelt
 * rolls for one more, likelier with each bellows (tier 0 to 3) blowing into the furnace.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.RandomSource;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;

/**
 * Holds one bonus rule parsed from JSON and keeps a copy of that JSON, which is what the network
 * carries. The serializer writes the copy as a string, and the receiving side rebuilds the recipe
 * by parsing it again. find tests the smelted item against every recipe of this type and picks one
 * the same way each time, and roll turns the chosen recipe into a stack for a bellows tier.
 * Matching looks only at container slot 0, and the recipe fits any grid size.
 */
public class InfernalBonusRecipe implements Recipe<Container> {
    private final ResourceLocation id;
    private final JsonObject definition;
    private final Ingredient ingredient;
    private final ItemStack result;
    private final int baseCount, legacyOrder;

    public InfernalBonusRecipe(ResourceLocation id, JsonObject json) {
        // Copies the JSON so later changes to the caller's object cannot alter what is sent to
        // clients.
        this.id = id; this.definition = json.deepCopy();
        this.ingredient = Ingredient.m_43917_(json.get("ingredient"));
        this.result = ShapedRecipe.m_151274_(json.getAsJsonObject("result"));
        // A missing base_count means 0, so the recipe gives a nugget only when the roll succeeds.
        this.baseCount = json.has("base_count") ? json.get("base_count").getAsInt() : 0;
        // A missing legacy_order sorts after every recipe that sets one.
        this.legacyOrder = json.has("legacy_order") ? json.get("legacy_order").getAsInt() : Integer.MAX_VALUE;
    }

    /** The bonus recipe for a smelted stack: the lowest legacy order among those that take it. */
    public static Optional<InfernalBonusRecipe> find(Level level, ItemStack stack) {
        // Wraps a single item of the stack, so matching depends on the item and not on the count.
        SimpleContainer input = new SimpleContainer(stack.m_255036_(1));
        // Breaks ties on legacy_order by the id string, so the same recipe wins whatever order the
        // recipes loaded in.
        return level.m_7465_().m_44013_(TCArcane.INFERNAL_BONUS_TYPE.get()).stream().filter(r -> r.m_5818_(input, level))
                .min(Comparator.comparingInt((InfernalBonusRecipe r) -> r.legacyOrder).thenComparing(r -> r.id.toString()));
    }

    /** The bonus of one smelt: the base count, plus one with a chance of 1 in (4 - tier). */
    public ItemStack roll(int tier, RandomSource random) {
        // The tier is clamped to 0–3 and the bound kept at least 1: tier 0 gives 1 in 4, tier 2
        // gives 1 in 2, and tier 3 gives a bound of 1, so the extra always comes. For example,
        // base 1 at tier 1 yields 2 with chance 1 in 3, else 1.
        int count = baseCount + (random.m_188503_(Math.max(1, 4 - Math.max(0, Math.min(3, tier)))) == 0 ? 1 : 0);
        // A total of 0 or less, such as base 0 with a failed roll, gives an empty stack.
        return count <= 0 ? ItemStack.f_41583_ : result.m_255036_(count);
    }

    @Override public boolean m_5818_(Container container, Level level) { return ingredient.test(container.m_8020_(0)); }
    /**
     * Returns a copy so callers cannot change the stored result.
     */
    @Override public ItemStack m_5874_(Container container, RegistryAccess access) { return result.m_41777_(); }
    @Override public boolean m_8004_(int width, int height) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return result.m_41777_(); }
    @Override public boolean m_5598_() { return true; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return TCArcane.INFERNAL_BONUS_SERIALIZER.get(); }
    @Override public RecipeType<?> m_6671_() { return TCArcane.INFERNAL_BONUS_TYPE.get(); }

    public static class Serializer implements RecipeSerializer<InfernalBonusRecipe> {
        @Override public InfernalBonusRecipe m_6729_(ResourceLocation id, JsonObject json) { return new InfernalBonusRecipe(id, json); }
        /**
         * The length limit of 1 048 576 here must match the one in m_6178_, or a definition
         * written on one side could not be read on the other.
         */
        @Override public InfernalBonusRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new InfernalBonusRecipe(id, JsonParser.parseString(buffer.m_130136_(1_048_576)).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buffer, InfernalBonusRecipe recipe) { buffer.m_130072_(recipe.definition.toString(), 1_048_576); }
    }
}

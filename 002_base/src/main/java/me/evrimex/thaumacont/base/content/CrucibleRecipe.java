/*
 * Defines a crucible recipe read from JSON: a catalyst ingredient, a table of positive aspect
 * costs, an output stack and a research key. Matching needs the research to be enabled and known,
 * the catalyst in slot 0 to be accepted, and the dissolved aspects to cover the cost.
 * Loop-production recipes are priced through balancedCosts, which differs depending on whether the
 * catalyst is a copy of the output. The server sends the JSON definition plus both loop prices, so
 * a client uses the received prices instead of computing them from its own config. find asks
 * external providers first, then ranks the registered matches.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.util.Comparator;
import java.util.List;
import java.util.Optional;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.api.crafting.MagicRecipeProviders;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.item.ItemStackAspects;
import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.core.RegistryAccess;
import net.minecraft.nbt.TagParser;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.common.crafting.DifferenceIngredient;
import net.minecraftforge.common.crafting.StrictNBTIngredient;
import net.minecraftforge.fml.ModList;

public class CrucibleRecipe implements Recipe<CrucibleRecipe.Input> {
    /**
     * Crafting input: the catalyst sits in slot 0 beside a private snapshot of the crucible's
     * aspects and a research test. Aspects are copied on the way in and on the way out, so changes
     * made by the caller never alter a match already in progress.
     */
    public static class Input extends SimpleContainer {
        private final AspectAmounts aspects;
        private final Predicate<String> research;

        public AspectAmounts aspects() { return aspects.copy(); }
        public boolean researchKnown(String key) { return research.test(key); }

        public Input(ItemStack catalyst, AspectAmounts aspects, Predicate<String> research) {
            super(catalyst);
            this.aspects = aspects.copy();
            this.research = research;
        }
    }

    private final ResourceLocation id;
    private final Ingredient catalyst;
    private final AspectAmounts costs = new AspectAmounts();
    private final ItemStack output;
    private final String research;
    /**
     * Second sort key in find. It defaults to Integer.MAX_VALUE, so a recipe without it sorts
     * after others that have the same number of cost aspects.
     */
    private final int legacyOrder;
    /**
     * Kept so the serializer can send the exact source JSON, letting clients rebuild the recipe
     * through the same constructor.
     */
    private final JsonObject definition;
    private final boolean loopProduction;
    /**
     * These two fields are only set when a loop recipe is read from the network. While non-null,
     * balancedCosts returns copies of them instead of recomputing.
     */
    private AspectAmounts synchronizedCopy;
    private AspectAmounts synchronizedOther;

    protected CrucibleRecipe(ResourceLocation id, JsonObject json) {
        this.id = id;
        // Deep-copied first, so later edits to the caller's JSON cannot change what is sent to
        // clients.
        this.definition = json.deepCopy();
        this.research = GsonHelper.m_13906_(json, "research");
        this.loopProduction = GsonHelper.m_13855_(json, "loop_production", false);
        this.legacyOrder = GsonHelper.m_13824_(json, "legacy_order", Integer.MAX_VALUE);
        this.catalyst = Ingredient.m_43917_(json.get("catalyst"));
        this.output = ShapedRecipe.m_151274_(GsonHelper.m_13930_(json, "result"));
        // The result object is read a second time to apply an optional SNBT "nbt" string. A syntax
        // error is rethrown with the recipe id.
        JsonObject result = GsonHelper.m_13930_(json, "result");
        if (result.has("nbt")) {
            try { this.output.m_41751_(TagParser.m_129359_(GsonHelper.m_13906_(result, "nbt"))); }
            catch (CommandSyntaxException error) { throw new IllegalArgumentException("Invalid crucible result NBT: " + id, error); }
        }
        // Rejects an empty result, or a count larger than one stack can hold.
        if (this.output.m_41619_() || this.output.m_41613_() > this.output.m_41741_()) throw new IllegalArgumentException("Invalid crucible result: " + id);
        GsonHelper.m_13930_(json, "aspects").entrySet().forEach(entry -> {
            int amount = entry.getValue().getAsInt();
            // Zero or negative amounts abort loading the whole recipe.
            if (amount <= 0) throw new IllegalArgumentException("Nonpositive crucible aspect cost: " + id);
            this.costs.add(TCAspects.catalog().require(entry.getKey()), amount);
        });
        // An empty cost table is refused, so every recipe consumes at least one aspect.
        if (this.costs.isEmpty()) throw new IllegalArgumentException("Crucible recipes require aspects: " + id);
    }

    public boolean loopProduction() { return this.loopProduction; }

    /**
     * Without an actual stack, a loop recipe is priced as if the catalyst were one output item,
     * whenever the catalyst ingredient accepts that item.
     */
    public AspectAmounts costs() { return this.loopProduction ? balancedCosts(this.catalyst.test(this.output.m_255036_(1))) : this.costs.copy(); }

    public AspectAmounts costs(ItemStack actual) {
        // An empty stack falls back to the default price. Otherwise the price depends on whether
        // the stack has the same item and tags as the output.
        return this.loopProduction && !actual.m_41619_() ? balancedCosts(ItemStack.m_150942_(actual, this.output)) : costs();
    }

    /**
     * When copy is true, one of the output items stands for the returned catalyst, so only count
     * minus one is charged. For an output count of 4 that is 3 when copy is true and 4 otherwise.
     * The unit is the aspect value of one output item; it is empty when balancing is off or no
     * value resolves.
     */
    private AspectAmounts balancedCosts(boolean copy) {
        AspectAmounts synchronizedFee = copy ? this.synchronizedCopy : this.synchronizedOther;
        if (synchronizedFee != null) return synchronizedFee.copy();
        var config = TCConfig.SERVER;
        boolean balance = config.balanceLoopRecipes.get();
        AspectAmounts unit = balance ? ItemStackAspects.resolve(this.output.m_255036_(1)).orElseGet(AspectAmounts::new) : new AspectAmounts();
        return CrucibleBalance.costs(this.costs, unit, this.output.m_41613_() - (copy ? 1 : 0),
                balance, CrucibleBalance.multiplier(config.loopRecipeMultiplier.get(), ModList.get().isLoaded("thaumacont_omniverse")));
    }

    /** A catalyst ingredient paired with the aspect costs paid when it is used. */
    public record CostVariant(Ingredient ingredient, AspectAmounts costs) {}

    /**
     * Gives the price rows to display. There is one row when the recipe is not a loop, when the
     * catalyst cannot be the output, or when both prices match. Otherwise an exact output copy
     * pays the copy price, and every other stack the catalyst accepts pays the other price.
     */
    public List<CostVariant> costVariants() {
        if (!this.loopProduction || !this.catalyst.test(this.output.m_255036_(1))) {
            return List.of(new CostVariant(displayCatalyst(), costs()));
        }
        AspectAmounts copy = balancedCosts(true);
        AspectAmounts other = balancedCosts(false);
        if (copy.view().equals(other.view())) {
            return List.of(new CostVariant(displayCatalyst(), copy));
        }
        StrictNBTIngredient equal = StrictNBTIngredient.of(this.output.m_255036_(1));
        return List.of(new CostVariant(equal, copy), new CostVariant(DifferenceIngredient.of(this.catalyst, equal), other));
    }

    public String research() {
        return this.research;
    }

    public Ingredient displayCatalyst() {
        return this.catalyst;
    }

    public int legacyOrder() {
        return this.legacyOrder;
    }

    public boolean catalystMatches(ItemStack stack) {
        return this.catalyst.test(stack);
    }

    @Override
    public boolean m_5818_(Input input, Level level) {
        // A disabled research category blocks the match even when the player knows the key.
        if (!ResearchCategories.enabled(this.research)) return false;
        if (!input.research.test(this.research) || !catalystMatches(input.m_8020_(0))) return false;
        // Prices the cost for the stack actually in slot 0. Every cost aspect must be covered by
        // the snapshot in Input.
        return costs(input.m_8020_(0)).view().entrySet().stream().allMatch(entry -> input.aspects.amount(entry.getKey()) >= entry.getValue());
    }

    /** Aspects left after paying this recipe's costs, or empty if the contents do not cover them. */
    public Optional<AspectAmounts> remainder(AspectAmounts contents) {
        return remainderAfter(contents, costs());
    }

    /** Like {@link #remainder(AspectAmounts)}, but priced for the actual catalyst stack. */
    public Optional<AspectAmounts> remainder(AspectAmounts contents, ItemStack actual) {
        // A non-loop recipe has one price, so the stack is ignored.
        if (!this.loopProduction) return remainder(contents);
        return remainderAfter(contents, costs(actual));
    }

    private static Optional<AspectAmounts> remainderAfter(AspectAmounts contents, AspectAmounts required) {
        // Coverage is checked in full before anything is subtracted, so failure leaves nothing
        // half-paid. The result is a new copy and contents is untouched. For example, contents
        // {A:5, B:2} minus a cost {A:3} gives {A:2, B:2}.
        if (required.view().entrySet().stream().anyMatch(entry -> contents.amount(entry.getKey()) < entry.getValue())) return Optional.empty();
        AspectAmounts remainder = contents.copy();
        required.view().forEach(remainder::remove);
        return Optional.of(remainder);
    }

    /**
     * A provider's answer wins outright. Otherwise the registered matches are ranked by most
     * distinct cost aspects, then lowest legacyOrder, then id.
     */
    public static Optional<CrucibleRecipe> find(Level level, Input input) {
        Optional<CrucibleRecipe> supplied = MagicRecipeProviders.crucible(level, input);
        if (supplied.isPresent()) return supplied;
        return level.m_7465_().m_44013_(TCArcane.CRUCIBLE_RECIPE_TYPE.get()).stream()
                .filter(recipe -> recipe.m_5818_(input, level))
                .sorted(Comparator.comparingInt((CrucibleRecipe recipe) -> recipe.costs(input.m_8020_(0)).size()).reversed()
                        .thenComparingInt(recipe -> recipe.legacyOrder)
                        // The recipe ID breaks any remaining tie so the choice is deterministic.
                        .thenComparing(recipe -> recipe.id.toString()))
                .findFirst();
    }

    /**
     * Returns copies, so callers cannot change the stored output.
     */
    @Override public ItemStack m_5874_(Input input, RegistryAccess access) { return this.output.m_41777_(); }
    @Override public ItemStack m_8043_(RegistryAccess access) { return this.output.m_41777_(); }
    /**
     * Fits any grid that has at least one slot.
     */
    @Override public boolean m_8004_(int width, int height) { return width * height >= 1; }
    @Override public boolean m_5598_() { return true; }
    @Override public ResourceLocation m_6423_() { return this.id; }
    @Override public RecipeSerializer<?> m_7707_() { return TCArcane.CRUCIBLE_RECIPE_SERIALIZER.get(); }
    @Override public RecipeType<?> m_6671_() { return TCArcane.CRUCIBLE_RECIPE_TYPE.get(); }

    public static class Serializer implements RecipeSerializer<CrucibleRecipe> {
        @Override public CrucibleRecipe m_6729_(ResourceLocation id, JsonObject json) { return new CrucibleRecipe(id, json); }
        @Override public CrucibleRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) {
            // Reads the definition string, up to 1,048,576 characters, and reparses it. For loop
            // recipes two cost tables follow, copy first and then other, matching the order the
            // writer uses.
            CrucibleRecipe recipe = m_6729_(id, JsonParser.parseString(buffer.m_130136_(1_048_576)).getAsJsonObject());
            if (recipe.loopProduction) {
                recipe.synchronizedCopy = readCosts(buffer);
                recipe.synchronizedOther = readCosts(buffer);
            }
            return recipe;
        }
        @Override public void m_6178_(FriendlyByteBuf buffer, CrucibleRecipe recipe) {
            // Sends the original JSON, then, for loop recipes only, the server's two computed
            // prices in copy-then-other order.
            buffer.m_130072_(recipe.definition.toString(), 1_048_576);
            if (recipe.loopProduction) {
                writeCosts(buffer, recipe.balancedCosts(true));
                writeCosts(buffer, recipe.balancedCosts(false));
            }
        }
        /**
         * Format: a count, followed by that many pairs of aspect tag and amount.
         */
        private static AspectAmounts readCosts(FriendlyByteBuf buffer) {
            AspectAmounts result = new AspectAmounts();
            int count = buffer.m_130242_();
            for (int i = 0; i < count; i++) result.add(TCAspects.catalog().require(buffer.m_130277_()), buffer.m_130242_());
            return result;
        }
        private static void writeCosts(FriendlyByteBuf buffer, AspectAmounts fee) {
            buffer.m_130130_(fee.size());
            fee.view().forEach((aspect, amount) -> { buffer.m_130070_(aspect.tag()); buffer.m_130130_(amount); });
        }
    }
}

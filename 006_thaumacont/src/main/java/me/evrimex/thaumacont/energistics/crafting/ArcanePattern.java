/*
 * Turns an encoded arcane pattern item into AE2 pattern details. Decoder reads the item's grid and
 * recipe id, builds an ordinary processing pattern for outputs and remainders, and wraps it in an
 * ArcanePattern. alternatives then replaces the inputs, one per filled grid slot, with every item
 * or bucket fluid that leaves the craft unchanged. supplied maps the counters a craft actually
 * received back onto a concrete grid and checks it against the current recipe. Decoded patterns
 * are cached per recipe manager and reused while the recipe instance stays the same.
 */
package me.evrimex.thaumacont.energistics.crafting;

import appeng.api.behaviors.ContainerItemStrategies;
import appeng.api.crafting.IPatternDetails;
import appeng.api.crafting.IPatternDetailsDecoder;
import appeng.api.crafting.PatternDetailsHelper;
import appeng.api.stacks.AEItemKey;
import appeng.api.stacks.AEKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.GenericStack;
import appeng.api.stacks.KeyCounter;

import com.google.gson.JsonElement;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.WeakHashMap;

import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.energistics.TE;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.item.MilkBucketItem;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.level.Level;

/**
 * Arcane crafting pattern backed by an encoded processing pattern. Its inputs accept item
 * substitutes and, optionally, the fluid of a filled bucket in place of the bucket.
 */
public final class ArcanePattern implements IPatternDetails {
    private final AEItemKey definition;
    /**
     * Plain processing pattern built from the encoded grid; outputs come from it unchanged.
     */
    private final IPatternDetails processing;
    private final CraftGrid grid;
    private final String recipe;
    /**
     * Starts as the processing pattern's inputs and is replaced by alternatives right after
     * construction, so both arrays keep the same slot order.
     */
    private IInput[] inputs;
    /**
     * Indexed by grid slot, not input index; alternatives fills it, and supplied checks fluid
     * amounts against it.
     */
    private final GenericStack[] fluids = new GenericStack[9];
    private final boolean substitute;
    private final boolean substituteFluids;

    private ArcanePattern(ItemStack itemStack, IPatternDetails processing, CraftGrid grid,
            String recipe) {
        CompoundTag tag = itemStack.m_41784_();
        // Item substitution defaults to on when the tag lacks the key; fluid substitution reads as
        // off when absent.
        this.substitute = !tag.m_128441_("substitute") || tag.m_128471_("substitute");
        this.substituteFluids = tag.m_128471_("substituteFluids");
        this.definition = AEItemKey.of(itemStack);
        this.processing = processing;
        this.grid = grid;
        this.recipe = recipe;
        this.inputs = processing.getInputs();
    }

    public CraftGrid grid() {
        // A deep copy, so callers and the substitution tests in alternatives can edit it without
        // touching the encoded grid.
        CraftGrid copy = new CraftGrid();
        for (int i = 0; i < 9; i++) {
            copy.m_6836_(i, grid.m_8020_(i).m_41777_());
        }
        return copy;
    }

    public String recipe() {
        return recipe;
    }

    public static ArcaneRecipe recipe(Level level, String id) {
        // A malformed id gives null here, so a bad stored string decodes to no recipe rather than
        // throwing.
        ResourceLocation key = ResourceLocation.m_135820_(id);
        if (key == null)
            return null;
        // Yields null when the id is unknown, or names a recipe of another type or class.
        return level.m_7465_().m_44043_(key)
                .filter(r -> r.m_6671_() == TCArcane.RECIPE_TYPE.get())
                .filter(ArcaneRecipe.class::isInstance).map(ArcaneRecipe.class::cast).orElse(null);
    }

    /**
     * Encodes with item substitution on and fluid substitution off.
     */
    public static ItemStack encode(CraftGrid grid, ArcaneRecipe recipe, Level level) {
        return encode(grid, recipe, level, true, false);
    }

    /**
     * Encodes one of each grid item, the recipe id and the substitution flags into an encoded
     * arcane pattern item.
     */
    public static ItemStack encode(CraftGrid grid, ArcaneRecipe recipe, Level level,
            boolean substitute, boolean substituteFluids) {
        ItemStack itemStack = new ItemStack(TE.MATERIALS.get("encoded_arcane_pattern").get());
        itemStack.m_41784_().m_128379_("substitute", substitute);
        itemStack.m_41784_().m_128379_("substituteFluids", substituteFluids);
        NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);
        for (int i = 0; i < 9; i++) {
            // Stores each filled slot with count 1 and empty slots as they are. A stack of 16 in
            // slot 4 is encoded as one item.
            items.set(i, grid.m_8020_(i).m_255036_(grid.m_8020_(i).m_41619_() ? 0 : 1));
        }
        ContainerHelper.m_18973_(itemStack.m_41784_(), items);
        // Decoder reads this id back on every decode, and isEncodedPattern requires it.
        itemStack.m_41784_().m_128359_("recipe", recipe.m_6423_().toString());
        return itemStack;
    }

    @Override
    public AEItemKey getDefinition() {
        return definition;
    }

    @Override
    public IInput[] getInputs() {
        return inputs;
    }

    @Override
    public GenericStack[] getOutputs() {
        return processing.getOutputs();
    }

    @Override
    public boolean supportsPushInputsToExternalInventory() {
        return false;
    }

    @Override
    public boolean equals(Object o) {
        // Identity rests on the encoded item alone, so two decodes of the same item compare equal
        // whatever their cached state.
        return o instanceof ArcanePattern other && definition.equals(other.definition);
    }

    @Override
    public int hashCode() {
        return definition.hashCode();
    }

    private boolean sameResult(CraftGrid proposedGrid, ArcaneRecipe recipe, Level level) {
        // A proposed grid counts only if the recipe accepts it, and its assembled result and vis
        // cost equal those of the encoded grid.
        if (!recipe.matches(proposedGrid, level)
                || !ItemStack.m_41728_(recipe.assemble(grid, level.m_9598_()),
                        recipe.assemble(proposedGrid, level.m_9598_()))
                || !recipe.visCost(grid).equals(recipe.visCost(proposedGrid))) {
            return false;
        }
        // Remainders must agree slot by slot too, so a substitute that leaves a different
        // container back is rejected.
        NonNullList<ItemStack> original = CraftRemainders.all(recipe, grid,
                recipe.assemble(grid, level.m_9598_()));
        NonNullList<ItemStack> proposed = CraftRemainders.all(recipe, proposedGrid,
                recipe.assemble(proposedGrid, level.m_9598_()));
        for (int i = 0; i < 9; i++) {
            if (!ItemStack.m_41728_(original.get(i), proposed.get(i)))
                return false;
        }
        return true;
    }

    private static GenericStack bucketFluid(ItemStack item, ItemStack remainder) {
        // Only bucket items whose craft remainder is the plain empty bucket qualify. Any other
        // container, or a bucket with another remainder, gives null.
        if ((item.m_41720_() instanceof BucketItem || item.m_41720_() instanceof MilkBucketItem)
                && ItemStack.m_41728_(remainder, new ItemStack(Items.f_42446_))) {
            return ContainerItemStrategies.getContainedStack(item.m_41777_(), AEKeyType.fluids());
        }
        return null;
    }

    /**
     * Each filled grid slot accepts its item, any recipe ingredient whose substitution keeps the
     * result, vis cost and remainders, and, with fluid substitution, the fluid of a filled bucket.
     */
    private IInput[] alternatives(ArcaneRecipe recipe, Level level) {
        // Insertion-ordered, so candidates are tried in ingredient order and duplicates across
        // ingredients collapse into one.
        LinkedHashSet<AEItemKey> pool = new LinkedHashSet<>();
        var view = recipe.displayDefinition();
        var ingredients = new ArrayList<JsonElement>();
        // Shaped definitions list ingredients under a key map and shapeless ones as an array; both
        // are gathered.
        if (view.has("key"))
            ingredients.addAll(view.getAsJsonObject("key").asMap().values());
        if (view.has("ingredients"))
            view.getAsJsonArray("ingredients").forEach(ingredients::add);
        for (JsonElement ingredient : ingredients) {
            for (ItemStack item : Ingredient.m_43917_(ingredient).m_43908_()) {
                if (!item.m_41619_())
                    pool.add(AEItemKey.of(item));
            }
        }
        // Computed once from the encoded grid; bucketFluid needs each slot's remainder.
        var remainders = CraftRemainders.all(recipe, grid(), recipe.assemble(grid, level.m_9598_()));
        var inputs = new ArrayList<IInput>();
        // Inputs are added in ascending slot order with empty slots skipped; supplied relies on
        // that same order.
        for (int slot = 0; slot < 9; slot++) {
            ItemStack item = grid.m_8020_(slot);
            if (item.m_41619_())
                continue;
            final var possible = new ArrayList<GenericStack>();
            fluids[slot] = substituteFluids ? bucketFluid(item, remainders.get(slot)) : null;
            GenericStack fluid = fluids[slot];
            // The fluid comes first among the options when bucket substitution applies.
            if (fluid != null)
                possible.add(fluid);
            // the filled bucket itself stays an option only when substitution is allowed
            if (fluid == null || substitute)
                possible.add(new GenericStack(AEItemKey.of(item), 1));
            if (substitute) {
                for (AEItemKey candidate : pool) {
                    if (candidate.equals(AEItemKey.of(item)))
                        continue;
                    // Swaps one slot at a time on a fresh copy, so each candidate is judged with
                    // the rest of the grid as encoded. Cost grows as slots times pool size calls
                    // to sameResult.
                    CraftGrid test = grid();
                    test.m_6836_(slot, candidate.toStack());
                    if (sameResult(test, recipe, level)) {
                        possible.add(new GenericStack(candidate, 1));
                    }
                }
            }
            GenericStack[] options = possible.toArray(GenericStack[]::new);
            inputs.add(new IInput() {
                @Override
                public GenericStack[] getPossibleInputs() {
                    return options;
                }

                @Override
                public long getMultiplier() {
                    // Every input asks for one unit per craft.
                    return 1;
                }

                @Override
                public boolean isValid(AEKey input, Level level) {
                    return Arrays.stream(options).anyMatch(o -> o.what().equals(input));
                }

                @Override
                public AEKey getRemainingKey(AEKey template) {
                    // When this slot takes a bucket fluid, an item supplied for it leaves an empty
                    // bucket; otherwise nothing remains.
                    return fluid != null && template instanceof AEItemKey
                            ? AEItemKey.of(Items.f_42446_)
                            : null;
                }
            });
        }
        return inputs.toArray(IInput[]::new);
    }

    /**
     * {@code fluidSlots} has a bit set for each grid slot supplied as fluid.
     */
    public record Supply(CraftGrid grid, int fluidSlots) {
    }

    /**
     * The ingredient grid the supplied counters fill for this pattern: the encoded grid with each
     * item slot replaced by the supplied item. Null when the counters don't hold exactly one valid
     * key per ingredient, or when the resolved grid makes the recipe produce something else.
     */
    public Supply supplied(KeyCounter[] next, Level level) {
        // One counter per input is required; a mismatch means the counters were not built for this
        // pattern.
        if (next.length != inputs.length)
            return null;
        CraftGrid resolved = grid();
        KeyCounter[] bag = next;
        int fluidSlots = 0;
        // at walks the input and counter arrays while slot walks the grid, advancing only on
        // filled slots.
        int at = 0;
        for (int slot = 0; slot < 9; slot++) {
            if (grid.m_8020_(slot).m_41619_())
                continue;
            if (bag[at].size() != 1)
                return null;
            var entry = bag[at].iterator().next();
            AEKey key = entry.getKey();
            if (!inputs[at++].isValid(key, level))
                return null;
            // An item must come as exactly one unit and replaces the slot in the resolved grid. A
            // valid fluid must match this slot's bucket fluid in key and exact amount, and only
            // sets its bit. A fluid slot keeps the encoded bucket in the resolved grid. Two of an
            // item, or a different amount, gives null.
            if (key instanceof AEItemKey item && entry.getLongValue() == 1) {
                resolved.m_6836_(slot, item.toStack());
            } else if (fluids[slot] != null && key.equals(fluids[slot].what())
                    && entry.getLongValue() == fluids[slot].amount()) {
                fluidSlots |= 1 << slot;
            } else {
                return null;
            }
        }
        // Looked up again by id, so a recipe changed since decoding is checked in its current
        // form.
        ArcaneRecipe current = recipe(level, recipe);
        return current != null && sameResult(resolved, current, level)
                ? new Supply(resolved, fluidSlots)
                : null;
    }

    public static CraftGrid readGrid(ItemStack pattern) {
        NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);
        // An untagged stack reads as an empty nine-slot grid.
        if (pattern.m_41782_())
            ContainerHelper.m_18980_(pattern.m_41783_(), items);
        CraftGrid grid = new CraftGrid();
        for (int i = 0; i < 9; i++) {
            grid.m_6836_(i, items.get(i));
        }
        return grid;
    }

    public static final class Decoder implements IPatternDetailsDecoder {
        // decoded patterns are cached per recipe manager and reused while their recipe is unchanged
        private record CacheEntry(ArcaneRecipe recipe, ArcanePattern pattern) {
        }

        /**
         * Keyed weakly by recipe manager, so a manager's entries can be collected once nothing
         * else holds it. Access is synchronized for callers on different threads.
         */
        private static final Map<RecipeManager, Map<AEItemKey, CacheEntry>> CACHE = Collections
                .synchronizedMap(new WeakHashMap<>());

        @Override
        public boolean isEncodedPattern(ItemStack itemStack) {
            return itemStack.m_150930_(TE.MATERIALS.get("encoded_arcane_pattern").get())
                    && itemStack.m_41782_()
                    && itemStack.m_41783_().m_128441_("recipe");
        }

        @Override
        public IPatternDetails decodePattern(AEItemKey what, Level level) {
            return decodePattern(what.toStack(), level, false);
        }

        @Override
        public IPatternDetails decodePattern(ItemStack itemStack, Level level, boolean recover) {
            if (!isEncodedPattern(itemStack))
                return null;
            AEItemKey key = AEItemKey.of(itemStack);
            if (key == null)
                return null;
            var manager = level.m_7465_();
            ArcaneRecipe current = recipe(level, itemStack.m_41783_().m_128461_("recipe"));
            if (current == null)
                return null;
            var cache = CACHE.computeIfAbsent(manager, m -> Collections
                    .synchronizedMap(new LinkedHashMap<AEItemKey, CacheEntry>(64, 0.75f, true) {
                        @Override
                        protected boolean removeEldestEntry(Map.Entry<AEItemKey, CacheEntry> e) {
                            return size() > 512;
                        }
                    }));
            CacheEntry hit = cache.get(key);
            // The cached recipe must be the same instance, not just an equal one; any new recipe
            // object forces a fresh decode.
            if (hit != null && hit.recipe() == current)
                return hit.pattern();
            ArcanePattern pattern = computeDecoded(itemStack, level);
            // Null results are stored too, so a pattern that fails to decode is not retried until
            // its recipe changes.
            cache.put(key, new CacheEntry(current, pattern));
            return pattern;
        }

        private static ArcanePattern computeDecoded(ItemStack itemStack, Level level) {
            CraftGrid grid = readGrid(itemStack);
            String id = itemStack.m_41783_().m_128461_("recipe");
            ArcaneRecipe recipe = recipe(level, id);
            // Decoding fails unless the stored grid still matches the recipe and assembles to a
            // non-empty result.
            if (recipe == null || !recipe.matches(grid, level))
                return null;
            ItemStack result = recipe.assemble(grid, level.m_9598_());
            if (result.m_41619_())
                return null;
            var inputs = new ArrayList<GenericStack>();
            // One unit per filled slot, in slot order, matching the order alternatives later
            // produces.
            for (ItemStack item : grid.m_280657_()) {
                if (!item.m_41619_())
                    inputs.add(new GenericStack(AEItemKey.of(item), 1));
            }
            var outputs = new ArrayList<GenericStack>();
            outputs.add(new GenericStack(AEItemKey.of(result), result.m_41613_()));
            NonNullList<ItemStack> remainders = CraftRemainders.all(recipe, grid, result);
            for (int i = 0; i < 9; i++) {
                ItemStack remainder = remainders.get(i);
                // With fluid substitution on, the empty bucket left by a bucket slot is omitted
                // here. getRemainingKey returns it instead, and only when the bucket itself is
                // supplied.
                if (!remainder.m_41619_()
                        && (!itemStack.m_41783_().m_128471_("substituteFluids")
                                || bucketFluid(grid.m_8020_(i), remainder) == null))
                    outputs.add(
                            new GenericStack(AEItemKey.of(remainder), remainder.m_41613_()));
            }
            if (inputs.isEmpty())
                return null;
            // AE2's own processing pattern then handles the outputs and the base input list.
            ItemStack processingPattern = PatternDetailsHelper.encodeProcessingPattern(
                    inputs.toArray(GenericStack[]::new), outputs.toArray(GenericStack[]::new));
            IPatternDetails process = PatternDetailsHelper.decodePattern(processingPattern, level);
            if (process == null)
                return null;
            ArcanePattern arcane = new ArcanePattern(itemStack, process, grid, id);
            // Must run after construction: it reads the stored grid and flags and fills the
            // per-slot fluids that supplied depends on.
            arcane.inputs = arcane.alternatives(recipe, level);
            return arcane;
        }
    }
}

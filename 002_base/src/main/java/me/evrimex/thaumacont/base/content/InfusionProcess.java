/*
 * Runs one infusion craft as a state machine that a host advances tick by tick. start loads a
 * recipe plan. Each cycle call then takes one step in a fixed order: an instability roll, an abort
 * if the center changed, experience draining for enchanting plans, essentia draining, taking
 * pedestal ingredients one by one, and finally handing the output to the host. feed pays essentia
 * in between. All progress round-trips through save and load, and a tag that fails to load is held
 * in recovery, which blocks start and is what save returns until retryRecovery succeeds.
 */
package me.evrimex.thaumacont.base.content;

import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.util.ArrayList;
import java.util.HashSet;
import java.util.List;
import java.util.Set;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.ItemStack;

public class InfusionProcess {
    public enum Experience { NO_PLAYERS, NO_LEVELS, DRAINED }

    /**
     * Callbacks into the world; cycle calls changed after each step that alters saved state, and
     * failed or finish ends the craft.
     */
    public interface Host {
        boolean centerMatches(ItemStack input);
        default boolean readyForResult(InfusionOutput output) { return true; }
        Experience drainExperience();
        boolean drainEssentia(Aspect aspect);
        List<ArcanePedestalBlockEntity> pedestals();
        void ingredientStarted(BlockPos position);
        void instabilityEvent(int intensity);
        void refreshSurroundings();
        void failed();
        void finish(InfusionOutput output, String player);
        void changed();
    }
    /**
     * Pedestals whose repeatInPlace was true when their ingredient was taken; they are left out of
     * matching for the rest of the craft.
     */
    private final Set<BlockPos> consumedBatchPedestals = new HashSet<>();
    private boolean crafting;
    private boolean enchanting;
    /**
     * Copy of a tag load could not parse; while set, start throws and save returns it unchanged so
     * the data is not overwritten.
     */
    private CompoundTag recovery;

    public boolean needsRecovery() { return recovery != null; }
    /**
     * Loads a copy so that a second failure still keeps the retained tag; returns true once
     * loading succeeded.
     */
    public boolean retryRecovery() {
        if (recovery != null) load(recovery.m_6426_());
        return recovery == null;
    }
    private ItemStack input = ItemStack.f_41583_;
    private InfusionOutput output = InfusionOutput.item(ItemStack.f_41583_);
    private final List<InfusionIngredient> ingredients = new ArrayList<>();
    private AspectAmounts remaining = new AspectAmounts();
    private AspectAmounts required = new AspectAmounts();
    private int instability;
    private int recipeInstability;
    private int xp;
    private String player = "";
    /**
     * Countdown for the ingredient being drawn, set to 5 when a pedestal is targeted;
     * ingredientIndex and ingredientPosition below name that target, and changing either restarts
     * the count.
     */
    private int itemCount;
    private int delay = 10;
    private net.minecraft.core.BlockPos ingredientPosition;
    private int ingredientIndex = -1;

    public boolean crafting() { return crafting; }
    public int instability() { return instability; }
    /**
     * Widening to long and clamping makes the sum saturate at the int limits instead of wrapping.
     */
    public void addInstability(int amount) { if (crafting) instability = (int) Math.max(Integer.MIN_VALUE, Math.min(Integer.MAX_VALUE, (long) instability + amount)); }
    public int recipeInstability() { return recipeInstability; }
    public int delay() { return delay; }
    public AspectAmounts remaining() { return remaining.copy(); }
    public AspectAmounts required() { return required.copy(); }

    public void start(InfusionRecipe.Plan plan, ItemStack centerItem, String playerId, int centralBonus) {
        if (crafting || needsRecovery() || centerItem.m_41619_()) throw new IllegalStateException("Infusion cannot start");
        // Instability begins at centralBonus plus the recipe value, and addExact throws
        // ArithmeticException on int overflow; every per-run counter is reset so nothing carries
        // over.
        input = centerItem.m_41777_(); output = plan.output(); ingredients.clear(); ingredients.addAll(plan.components()); remaining = plan.aspects(); required = remaining.copy(); recipeInstability = plan.instability(); instability = Math.addExact(centralBonus, recipeInstability); enchanting = plan.enchanting(); xp = plan.xp(); player = playerId; crafting = true; consumedBatchPedestals.clear(); itemCount = 0; delay = 10; ingredientPosition = null; ingredientIndex = -1;
    }

    public boolean feed(Predicate<Aspect> insert) {
        // Refuses while an enchanting plan still owes experience, so essentia is only paid after
        // that phase.
        if (!crafting || enchanting && xp > 0) return false;
        // Takes one unit of the first aspect, in remaining's order, that is still positive and
        // accepted by insert.
        for (Aspect aspect : remaining.aspects()) if (remaining.amount(aspect) > 0 && insert.test(aspect)) { remaining.reduce(aspect, 1); return true; }
        return false;
    }

    public void cycle(RandomSource random, Host host) {
        if (!crafting) return;
        // A copy is passed so the host cannot alter the stored input.
        boolean sameCenter = host.centerMatches(input.m_41777_());
        // nextInt(500) <= instability fires with chance (instability + 1)/500, e.g. 26/500 at the
        // cap of 25; the event, with intensity 0 to 20, uses up the tick.
        if (sameCenter && instability > 0 && random.m_188503_(500) <= instability) { host.instabilityEvent(random.m_188503_(21)); return; }
        if (!sameCenter) { crafting = false; instability = 0; remaining = new AspectAmounts(); host.failed(); host.changed(); return; }
        // One experience unit per cycle with delay 20; NO_PLAYERS just waits.
        if (enchanting && xp > 0) {
            Experience c = host.drainExperience();
            if (c == Experience.DRAINED) { xp--; delay = 20; host.changed(); return; }
            if (c == Experience.NO_LEVELS) {
                // With no levels available, one time in three an aspect is pushed back onto the
                // bill and instability may rise.
                if (!remaining.isEmpty() && random.m_188503_(3) == 0) { addMissingAspect(random); increaseInstability(random, 50, 2); host.changed(); }
            }
            return;
        } else if (enchanting && xp == 0) delay = 10;
        if (remaining.total() > 0) {
            // The first successful drain ends the tick; each failed aspect rolls instability and
            // the loop moves to the next.
            for (Aspect aspect : remaining.aspects()) if (remaining.amount(aspect) > 0) {
                if (host.drainEssentia(aspect)) { remaining.reduce(aspect, 1); host.changed(); return; }
                increaseInstability(random, 100, 3); host.changed();
            }
            // Nothing could be drained, so the host is asked to rescan.
            host.refreshSurroundings(); return;
        }
        if (!ingredients.isEmpty()) {
            // Candidates are pedestals that are present, not removed, hold something in slot 0 and
            // were not spent by a repeat-in-place take.
            var available = host.pedestals().stream().filter(p -> p != null && !p.m_58901_() && !p.m_8020_(0).m_41619_() && !consumedBatchPedestals.contains(p.m_58899_())).toList();
            // When no assignment comes back, a pedestal counts as assigned only if exactly one
            // remaining ingredient matches its item.
            int[] assignment = InfusionMatching.assignment(available.stream().map(p -> p.m_8020_(0)).toList(), ingredients, true);
            for (int index = 0; index < ingredients.size(); index++) {
                InfusionIngredient ingredient = ingredients.get(index);
                for (int pedestal = 0; pedestal < available.size(); pedestal++) {
                    ArcanePedestalBlockEntity candidate = available.get(pedestal);
                    boolean assigned = assignment != null ? assignment[pedestal] == index : ingredients.stream().filter(i -> i.matches(candidate.m_8020_(0))).count() == 1;
                    if (ingredient.matches(candidate.m_8020_(0)) && assigned) {
                        // A new target restarts the countdown and notifies the host; on later
                        // ticks the post-decrement sees 5, 4, 3, 2 and takes the item on the
                        // fifth, when 1 <= 1.
                        if (itemCount == 0 || ingredientIndex != index || !candidate.m_58899_().equals(ingredientPosition)) { itemCount = 5; ingredientIndex = index; ingredientPosition = candidate.m_58899_().m_7949_(); host.ingredientStarted(ingredientPosition); }
                        else if (itemCount-- <= 1) {
                            net.minecraft.world.item.ItemStack one = candidate.m_8020_(0).m_255036_(1);
                            net.minecraft.world.item.ItemStack remainder = one.hasCraftingRemainingItem() ? one.getCraftingRemainingItem() : net.minecraft.world.item.ItemStack.f_41583_;
                            // If the pedestal cannot take back the remainder, the count is set to
                            // 1 so the next tick retries at once.
                            if (!candidate.acceptsRemainder(remainder)) { itemCount = 1; return; }
                            // Clearing the target leaves itemCount at 0, so the next ingredient
                            // starts a fresh countdown.
                            candidate.m_7407_(0, 1); candidate.returnRemainder(remainder); if (candidate.repeatInPlace()) consumedBatchPedestals.add(candidate.m_58899_().m_7949_()); ingredients.remove(index); ingredientPosition = null; ingredientIndex = -1;
                        }
                        host.changed(); return;
                    }
                }
                // An ingredient with no pedestal pushes essentia back with chance 1/(1 + index):
                // always for the first, one in three for the third; addMissingAspect needs at
                // least one listed aspect to pick from.
                if (!remaining.isEmpty() && random.m_188503_(1 + index) == 0) { addMissingAspect(random); increaseInstability(random, 50, 2); host.changed(); }
            }
            return;
        }
        if (!host.readyForResult(output)) return;
        // output is swapped for an empty item before finish, so the result is handed over once and
        // not saved again.
        crafting = false; instability = 0; InfusionOutput result = output; output = InfusionOutput.item(ItemStack.f_41583_); host.finish(result, player); remaining = new AspectAmounts(); host.changed();
    }

    /**
     * Any listed aspect can be picked, even one already at zero; adding a unit sends the next
     * cycle back into the essentia phase.
     */
    private void addMissingAspect(RandomSource r) { List<Aspect> aspects = remaining.aspects(); Aspect a = aspects.get(r.m_188503_(aspects.size())); if (remaining.amount(a) < Integer.MAX_VALUE) remaining.add(a, 1); }
    /**
     * Rolls 1 in (base - recipeInstability * factor), floored at 1: base 100, factor 3 and recipe
     * instability 10 give 1 in 70, and from 33 upward it always hits. The cap of 25 also lowers
     * any higher starting value.
     */
    private void increaseInstability(RandomSource r, int base, int factor) { int chance = (int) Math.max(1, Math.min(Integer.MAX_VALUE, (long) base - (long) recipeInstability * factor)); if (r.m_188503_(chance) == 0 && instability < Integer.MAX_VALUE) instability++; if (instability > 25) instability = 25; }

    public CompoundTag save() {
        if (recovery != null) return recovery.m_6426_();
        CompoundTag tag = new CompoundTag();
        tag.m_128379_("Crafting", crafting); tag.m_128379_("Enchanting", enchanting);
        // SpentPedestals is written only when non-empty; load reads a missing key as no positions.
        if (!consumedBatchPedestals.isEmpty()) tag.m_128388_("SpentPedestals", consumedBatchPedestals.stream().mapToLong(BlockPos::m_121878_).toArray());
        tag.m_128365_("Input", input.m_41739_(new CompoundTag())); tag.m_128365_("Output", output.save());
        // Ingredients are stored as their JSON definitions, which load parses back.
        ListTag list = new ListTag(); for (InfusionIngredient ingredient : ingredients) list.add(StringTag.m_129297_(ingredient.definition().toString())); tag.m_128365_("Ingredients", list);
        AspectNbt.write(tag, remaining); CompoundTag recipe = new CompoundTag(); AspectNbt.write(recipe, required); tag.m_128365_("RecipeCost", recipe); tag.m_128405_("Instability", instability); tag.m_128405_("RecipeInstability", recipeInstability); tag.m_128405_("Experience", xp); tag.m_128359_("Player", player); tag.m_128405_("ItemCount", itemCount); tag.m_128405_("Delay", delay); tag.m_128405_("IngredientIndex", ingredientIndex);
        if (ingredientPosition != null) tag.m_128356_("IngredientPosition", ingredientPosition.m_121878_());
        return tag;
    }

    public void load(CompoundTag tag) {
        // Spent pedestals are restored before the try, so they survive a rejected tag.
        consumedBatchPedestals.clear();
        for (long pos : tag.m_128467_("SpentPedestals")) consumedBatchPedestals.add(BlockPos.m_122022_(pos));
        recovery = null; crafting = false; ingredients.clear(); remaining = new AspectAmounts(); required = new AspectAmounts(); itemCount = 0; delay = 10;
        try {
            // Counters are clamped into the ranges cycle uses: itemCount 0 to 5, delay 1 to 20.
            itemCount = Math.max(0, Math.min(5, tag.m_128451_("ItemCount"))); if (tag.m_128441_("Delay")) delay = Math.max(1, Math.min(20, tag.m_128451_("Delay"))); ingredientIndex = tag.m_128441_("IngredientIndex") ? tag.m_128451_("IngredientIndex") : -1; ingredientPosition = tag.m_128441_("IngredientPosition") ? net.minecraft.core.BlockPos.m_122022_(tag.m_128454_("IngredientPosition")) : null;
            // For an active enchanting craft the output is rebuilt from the stored input via
            // asEnchantment.
            input = ItemStack.m_41712_(tag.m_128469_("Input")); output = InfusionOutput.load(tag.m_128469_("Output")); enchanting = tag.m_128471_("Enchanting"); instability = tag.m_128451_("Instability"); recipeInstability = tag.m_128451_("RecipeInstability"); if (enchanting && tag.m_128471_("Crafting")) output = output.asEnchantment(input); xp = Math.max(0, tag.m_128451_("Experience")); player = tag.m_128461_("Player");
            // An Ingredients entry that is not a list, or a non-empty list not holding strings, is
            // rejected rather than read as empty.
            if (tag.m_128441_("Ingredients") && (!(tag.m_128423_("Ingredients") instanceof ListTag list) || !list.isEmpty() && list.m_7264_() != 8)) throw new IllegalArgumentException("Invalid Ingredients list");
            ListTag ingredientList = tag.m_128437_("Ingredients", 8); for (int i = 0; i < ingredientList.size(); i++) ingredients.add(new InfusionIngredient(JsonParser.parseString(ingredientList.m_128778_(i)).getAsJsonObject()));
            // Without RecipeCost the required cost falls back to the remaining amounts; parse
            // problems or a negative amount abort the load.
            var amounts = AspectNbt.read(tag, TCAspects.catalog()); var cost = tag.m_128425_("RecipeCost", 10) ? AspectNbt.read(tag.m_128469_("RecipeCost"), TCAspects.catalog()) : amounts; if (!amounts.problems().isEmpty() || !cost.problems().isEmpty()) throw new IllegalArgumentException(amounts.problems() + " / " + cost.problems()); remaining = amounts.amounts(); required = cost.amounts(); for (Aspect aspect : remaining.aspects()) if (remaining.amount(aspect) < 0) throw new IllegalArgumentException("Negative remaining essentia");
            // An active craft needs a center item and an output that either consumes the center or
            // yields something from it.
            if (tag.m_128471_("Crafting") && (input.m_41619_() || !output.consumesCenter() && output.apply(input).m_41619_())) throw new IllegalArgumentException("Missing infusion input/output");
            crafting = tag.m_128471_("Crafting") && !input.m_41619_();
        } catch (RuntimeException invalid) { recovery = tag.m_6426_(); ingredients.clear(); remaining = new AspectAmounts(); required = new AspectAmounts(); crafting = false; LogUtils.getLogger().error("Infusion transaction suspended; original NBT retained in Process for recovery", invalid); }
    }
}

/*
 * What a crucible holds: its water (up to a bucket), its heat (boiling above 150, at most 200) and
 * the aspects dissolved in it. Dissolving needs water to dissolve into; paying a recipe takes its
 * aspect cost and 50 water, never leaving water below zero. Saved under the crucible's tag keys
 * Heat, FluidName, Amount and Aspects.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.AspectNbt;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;

public class CrucibleContents {
    public static final int CAPACITY = 1000, BOILING = 150, MAX_HEAT = 200, WATER_PER_CRAFT = 50;
    private final AspectCatalog catalog;
    private AspectAmounts aspects = new AspectAmounts();
    private int water;
    private int heat;

    public CrucibleContents(AspectCatalog catalog) { this.catalog = catalog; }

    public int water() { return water; }
    public int heat() { return heat; }
    public boolean boiling() { return heat > BOILING; }
    /** A copy of the dissolved aspects. */
    public AspectAmounts aspects() { return aspects.copy(); }
    public long total() { return aspects.total(); }
    public int amount(Aspect aspect) { return aspects.amount(aspect); }

    /** Adds water up to the capacity and returns how much fitted; only execute changes anything. */
    public int fill(int amount, boolean execute) {
        int fitted = Math.max(0, Math.min(amount, CAPACITY - water));
        if (execute) water += fitted;
        return fitted;
    }
    /** Takes up to amount of water out and returns how much came. */
    public int drain(int amount, boolean execute) {
        int taken = Math.max(0, Math.min(amount, water));
        if (execute) water -= taken;
        return taken;
    }
    /** Warms by step toward MAX_HEAT while heated, cools by one otherwise; true when the heat changed. */
    public boolean warm(boolean heated, int step) {
        int before = heat;
        heat = heated ? Math.min(MAX_HEAT, heat + step) : Math.max(0, heat - 1);
        return heat != before;
    }

    /** Dissolves the amounts into the water; without water, or with nothing to add, nothing dissolves. */
    public boolean dissolve(AspectAmounts added) {
        if (water <= 0 || added.isEmpty()) return false;
        aspects.add(added);
        return true;
    }
    /** Pays the recipe's cost for its default catalyst. */
    public boolean pay(CrucibleRecipe recipe) { return settle(recipe.remainder(aspects)); }
    /** Pays the recipe's cost priced for the catalyst actually thrown in. */
    public boolean pay(CrucibleRecipe recipe, ItemStack catalyst) { return settle(recipe.remainder(aspects, catalyst)); }
    private boolean settle(java.util.Optional<AspectAmounts> remainder) {
        if (remainder.isEmpty()) return false;
        aspects = remainder.get();
        water = Math.max(0, water - WATER_PER_CRAFT);
        return true;
    }
    /** Empties water and aspects; the heat stays with the vessel. */
    public void empty() { water = 0; aspects = new AspectAmounts(); }

    public void save(CompoundTag tag) {
        tag.m_128376_("Heat", (short) heat);
        if (water > 0) { tag.m_128359_("FluidName", "water"); tag.m_128405_("Amount", water); }
        AspectNbt.write(tag, aspects);
    }
    public void load(CompoundTag tag) {
        heat = tag.m_128448_("Heat");
        water = "water".equals(tag.m_128461_("FluidName")) || "minecraft:water".equals(tag.m_128461_("FluidName")) ? Math.max(0, Math.min(CAPACITY, tag.m_128451_("Amount"))) : 0;
        aspects = AspectNbt.read(tag, catalog).amounts();
    }
}

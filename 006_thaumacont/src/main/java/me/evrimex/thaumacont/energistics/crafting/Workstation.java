/*
 * The arcane crafting state that a machine or a portable terminal carries: a 3x3 grid, the wand
 * that pays the vis, a knowledge core, a pattern and an output slot (13 slots in all). It finds the
 * arcane recipe that the grid matches, and it is saved into and loaded from its host's tag. Every
 * change tells the host, which persists it.
 */
package me.evrimex.thaumacont.energistics.crafting;

import appeng.api.inventories.InternalInventory;

import java.util.List;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public final class Workstation {
    public static final int WAND = 9, CORE = 10, PATTERN = 11, OUTPUT = 12;

    /** What holds a workstation; told of every change. */
    public interface Host {
        void markWorkChanged();
    }

    private final Host host;
    /** Ticks left of the craft in progress; the grid stays locked meanwhile. */
    private int pending;

    public final SimpleContainer inventory = new SimpleContainer(13) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            host.markWorkChanged();
        }
    };

    /** The grid slots 0–8 as an AE2 inventory. */
    public final InternalInventory craftingMatrix = new InternalInventory() {
        @Override public int size() { return 9; }
        @Override public ItemStack getStackInSlot(int slot) { return inventory.m_8020_(slot); }
        @Override public void setItemDirect(int slot, ItemStack stack) { inventory.f_19147_.set(slot, stack); }
        @Override public void sendChangeNotification(int slot) { inventory.m_6596_(); }
    };

    public Workstation(Host host) {
        this.host = host;
    }

    public boolean hasPendingCraft() {
        return pending > 0;
    }

    /** Starts a craft that keeps the grid locked for that many ticks; counted down by tick(). */
    public void lock(int ticks) {
        pending = Math.max(pending, ticks);
    }

    /** Counts a pending craft down; true on the tick it finishes. */
    public boolean tick() {
        return pending > 0 && --pending == 0;
    }

    /** A copy of the grid slots. */
    public CraftGrid grid() {
        CraftGrid grid = new CraftGrid();
        for (int i = 0; i < 9; i++) grid.m_6836_(i, inventory.m_8020_(i).m_41777_());
        return grid;
    }

    /** The first arcane recipe that the grid matches, null when none does. */
    public ArcaneRecipe recipe(Level level) {
        CraftGrid grid = grid();
        return level.m_7465_().m_44013_(TCArcane.RECIPE_TYPE.get()).stream()
                .filter(r -> r.matches(grid, level)).findFirst().orElse(null);
    }

    /**
     * The recipe's result when the player knows its research and the wand in the wand slot holds its
     * vis; with commit, the vis is paid. Empty otherwise.
     */
    public ItemStack result(ArcaneRecipe recipe, Player player, boolean commit) {
        if (recipe == null) return ItemStack.f_41583_;
        CraftGrid grid = grid();
        List<String> research = recipe.requiredResearch(grid);
        if (player instanceof ServerPlayer server
                && !research.stream().allMatch(key -> ThaumaContinuumApiHelper.isResearchComplete(server, key)))
            return ItemStack.f_41583_;
        ItemStack wand = inventory.m_8020_(WAND);
        if (!(wand.m_41720_() instanceof CastingWandItem item)
                || !item.consumeForPlayer(wand, player, recipe.visCost(grid), true, true, commit))
            return ItemStack.f_41583_;
        if (commit) inventory.m_6596_();
        return recipe.assemble(grid, player.m_9236_().m_9598_());
    }

    /** Uses one of each grid item and puts the remainders back in their slots, or to the player. */
    public void consume(ArcaneRecipe recipe, Player player) {
        NonNullList<ItemStack> left = CraftRemainders.all(recipe, grid(), ItemStack.f_41583_);
        for (int i = 0; i < 9; i++) {
            ItemStack here = inventory.m_8020_(i);
            if (!here.m_41619_()) here.m_41774_(1);
            if (here.m_41619_()) inventory.f_19147_.set(i, ItemStack.f_41583_);
            if (left.get(i).m_41619_()) continue;
            if (inventory.m_8020_(i).m_41619_()) inventory.f_19147_.set(i, left.get(i));
            else if (player != null) player.m_150109_().m_150079_(left.get(i));
        }
        inventory.m_6596_();
    }

    public void load(CompoundTag tag) {
        NonNullList<ItemStack> items = NonNullList.m_122780_(13, ItemStack.f_41583_);
        ContainerHelper.m_18980_(tag.m_128469_("workstation"), items);
        for (int i = 0; i < 13; i++) inventory.f_19147_.set(i, items.get(i));
        pending = tag.m_128451_("pending");
    }

    public void save(CompoundTag tag) {
        NonNullList<ItemStack> items = NonNullList.m_122780_(13, ItemStack.f_41583_);
        for (int i = 0; i < 13; i++) items.set(i, inventory.m_8020_(i));
        tag.m_128365_("workstation", ContainerHelper.m_18973_(new CompoundTag(), items));
        tag.m_128405_("pending", pending);
    }
}

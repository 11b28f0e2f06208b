/*
 * What a wandbench holds: a wand in slot 0 and a crystal in slot 1. upgrade runs the wand upgrade
 * recipe that matches the two, pays its vis from the wand itself and puts the upgraded wand back,
 * using up one crystal.
 */
package me.evrimex.thaumacont.advanced;

import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class WandbenchEntity extends BlockEntity {
    public final SimpleContainer items = new SimpleContainer(2) { @Override public void m_6596_() { WandbenchEntity.this.m_6596_(); } };

    public WandbenchEntity(BlockPos pos, BlockState state) { super(AdvancedThaumaturgy.BENCH_ENTITY.get(), pos, state); }

    /** Sets the crystal's upgrade on the wand; false when no recipe matches or the wand cannot pay. */
    public boolean upgrade(Player player) {
        ItemStack wand = items.m_8020_(0);
        if (f_58857_ == null || !ATConfig.enabled("wandbench") || !(wand.m_41720_() instanceof CastingWandItem item)) return false;
        TransientCraftingContainer grid = new TransientCraftingContainer(new AbstractContainerMenu(null, -1) {
            @Override public ItemStack m_7648_(Player p, int slot) { return ItemStack.f_41583_; }
            @Override public boolean m_6875_(Player p) { return false; }
        }, 3, 3);
        grid.m_6836_(0, wand);
        grid.m_6836_(1, items.m_8020_(1));
        for (ArcaneRecipe recipe : f_58857_.m_7465_().m_44013_(TCArcane.RECIPE_TYPE.get())) {
            if (!(recipe instanceof WandUpgradeRecipe) || !recipe.m_5818_(grid, f_58857_) || !item.consumeForPlayer(wand, player, recipe.visCost(grid), true, true, true)) continue;
            items.m_6836_(0, recipe.m_5874_(grid, f_58857_.m_9598_()));
            items.m_7407_(1, 1);
            return true;
        }
        return false;
    }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); items.m_6211_(); ContainerHelper.m_18980_(tag, items.f_19147_); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); ContainerHelper.m_18973_(tag, items.f_19147_); }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}

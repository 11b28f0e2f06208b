/*
 * What the soulforge and the inspiratron share: they take in the souls that drift within four
 * blocks, keep them as a count, and hold a few item slots that their menu shows.
 */
package me.evrimex.thaumacont.horizons.soul;

import me.evrimex.thaumacont.horizons.containment.SoulEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The base for soulforge and inspiratron: tick gathers souls into a count, work spends them, and
 * the menu and save code share the one container.
 */
public abstract class SoulDeviceEntity extends BlockEntity implements MenuProvider {
    /**
     * Its change hook forwards to the block entity's, so edits made through the menu also mark the
     * device for saving.
     */
    public final SimpleContainer items;
    /**
     * Souls taken in but not yet spent; the shown subclasses decrement it only while it is
     * positive.
     */
    protected int souls;

    protected SoulDeviceEntity(BlockEntityType<?> type, BlockPos pos, BlockState state, int slots) {
        super(type, pos, state);
        items = new SimpleContainer(slots) {
            @Override public void m_6596_() { SoulDeviceEntity.this.m_6596_(); }
        };
    }

    public int souls() { return souls; }

    /** Takes in nearby souls, then lets the device work. */
    public void tick() {
        // Repeats the ticker's server-only rule; game time modulo 10 limits the work to every
        // tenth tick.
        if (f_58857_.f_46443_ || f_58857_.m_46467_() % 10 != 0) return;
        // Absorbs within a radius of 4 blocks and returns how many were taken; a zero result
        // leaves the device unmarked.
        int taken = SoulEntity.absorb(f_58857_, f_58858_, 4.0);
        if (taken > 0) {
            souls += taken;
            m_6596_();
        }
        // Runs even when nothing new arrived, and each shown subclass spends at most one soul per
        // call, so 5 stored souls take 5 calls, or 50 ticks.
        work();
    }

    protected abstract void work();

    @Override
    public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) {
        return new SoulDeviceMenu(id, inventory, this);
    }

    @Override
    public Component m_5446_() {
        // The menu title is the name of whichever block holds this entity.
        return m_58900_().m_60734_().m_49954_();
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Slots are saved through ContainerHelper beside the soul count; load below reads the same
        // two parts back.
        ContainerHelper.m_18973_(tag, items.f_19147_);
        tag.m_128405_("Souls", souls);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        ContainerHelper.m_18980_(tag, items.f_19147_);
        souls = tag.m_128451_("Souls");
    }
}

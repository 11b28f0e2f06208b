/*
 * The ancient pedestal's one item.
 */
package me.evrimex.thaumacont.gadomancy.compressor;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Single-slot store whose changes are pushed to clients as well as saved.
 */
public class AncientPedestalEntity extends BlockEntity implements Container {
    private final NonNullList<ItemStack> item = NonNullList.m_122780_(1, ItemStack.f_41583_);

    public AncientPedestalEntity(BlockPos pos, BlockState state) { super(Gadomancy.ANCIENT_PEDESTAL_BE.get(), pos, state); }

    /**
     * Marks the entity dirty and sends a block update, so clients receive the new contents through
     * the update tag below.
     */
    private void changed() { m_6596_(); if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }

    @Override public int m_6643_() { return 1; }
    @Override public boolean m_7983_() { return item.get(0).m_41619_(); }
    @Override public ItemStack m_8020_(int slot) { return item.get(slot); }
    /**
     * Updates only when something was actually removed.
     */
    @Override public ItemStack m_7407_(int slot, int amount) { ItemStack s = ContainerHelper.m_18969_(item, slot, amount); if (!s.m_41619_()) changed(); return s; }
    /**
     * Always updates, even when the slot was already empty.
     */
    @Override public ItemStack m_8016_(int slot) { ItemStack s = ContainerHelper.m_18966_(item, slot); changed(); return s; }
    @Override public void m_6836_(int slot, ItemStack stack) { item.set(slot, stack); changed(); }
    @Override public boolean m_6542_(Player player) { return Container.m_271806_(this, player); }
    @Override public void m_6211_() { item.clear(); }
    @Override public int m_6893_() { return 1; }

    /**
     * Cleared before loading because loading fills only the slots present in the tag, so an
     * emptied slot would otherwise keep its old item.
     */
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); item.clear(); ContainerHelper.m_18980_(tag, item); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); ContainerHelper.m_18973_(tag, item); }
    /**
     * The update tag is the full saved data, so the item reaches clients both with the chunk and
     * on each block update.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    /**
     * The update packet carries that same tag.
     */
    @Override public ClientboundBlockEntityDataPacket m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
}

/*
 * The arcane dropper's 27 slots. drop throws one item of a random filled slot to a random free
 * spot of the 3x3x3 space centred two blocks in front, or the block right in front when that is
 * free and the space is not.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Fixed storage of 27 slots, which fills exactly the three rows of nine in the chest menu it
 * opens.
 */
public class ArcaneDropperBlockEntity extends BlockEntity implements Container, MenuProvider {
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);

    public ArcaneDropperBlockEntity(BlockPos pos, BlockState state) { super(Gadomancy.DROPPER_BE.get(), pos, state); }

    /**
     * Returns true when one item was thrown. It returns false when every slot is empty, there is
     * no level, it runs on the client, or no free spot is found.
     */
    public boolean drop() {
        List<Integer> filled = new ArrayList<>();
        for (int i = 0; i < items.size(); i++) if (!items.get(i).m_41619_()) filled.add(i);
        if (filled.isEmpty() || f_58857_ == null || f_58857_.f_46443_) return false;
        Direction facing = m_58900_().m_61143_(ArcaneDropperBlock.FACING);
        // For a dropper at 0,64,0 facing north, the centre is 0,64,-2 and the cube spans x -1..1,
        // y 63..65, z -3..-1.
        BlockPos center = f_58858_.m_5484_(facing, 2);
        List<BlockPos> free = new ArrayList<>();
        // Only air positions count. Each is copied to an immutable one, because the iteration
        // reuses a single mutable position.
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-1, -1, -1), center.m_7918_(1, 1, 1))) if (f_58857_.m_46859_(pos)) free.add(pos.m_7949_());
        if (free.isEmpty() && f_58857_.m_46859_(f_58858_.m_121945_(facing))) free.add(f_58858_.m_121945_(facing));
        if (free.isEmpty()) return false;
        // Both the spot and the slot are drawn uniformly from the level's random source. With five
        // free spots and two filled slots, each spot has a 1 in 5 chance and each slot a 1 in 2
        // chance.
        BlockPos target = free.get(f_58857_.f_46441_.m_188503_(free.size()));
        // Takes a single item from the chosen slot; removeItem marks the entity changed.
        ItemStack thrown = m_7407_(filled.get(f_58857_.f_46441_.m_188503_(filled.size())), 1);
        // Spawned at the spot's centre, a quarter block up, with zero velocity, so it drops
        // straight down where it appears.
        ItemEntity entity = new ItemEntity(f_58857_, target.m_123341_() + 0.5, target.m_123342_() + 0.25, target.m_123343_() + 0.5, thrown, 0, 0, 0);
        f_58857_.m_7967_(entity);
        return true;
    }

    @Override public int m_6643_() { return items.size(); }
    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    /**
     * Marks the entity for saving only when something was actually removed.
     */
    @Override public ItemStack m_7407_(int slot, int amount) { ItemStack s = ContainerHelper.m_18969_(items, slot, amount); if (!s.m_41619_()) m_6596_(); return s; }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    @Override public boolean m_6542_(Player player) { return Container.m_271806_(this, player); }
    /**
     * Empties every slot without marking the entity changed.
     */
    @Override public void m_6211_() { items.clear(); }

    @Override public Component m_5446_() { return Component.m_237115_("block.thaumacont_gadomancy.arcane_dropper"); }
    /**
     * A three-row chest menu backed directly by this container.
     */
    @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return ChestMenu.m_39237_(id, inventory, this); }

    /**
     * Clears first because loading sets only the slots present in the tag. Without it, items would
     * stay in slots that were saved as empty.
     */
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); items.clear(); ContainerHelper.m_18980_(tag, items); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); ContainerHelper.m_18973_(tag, items); }
    /**
     * The update tag carries the full saved data, including the items.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}

/*
 * The arcane bore: with an excavation focus (slot 0) and a pickaxe (slot 1) it digs, every few
 * ticks, the next block of a tunnel ahead of it (wider with enlarge upgrades), up to 64 blocks
 * deep. Each dig wears the pickaxe; the drops go into a container behind the bore, or fall out
 * behind it when there is none.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.ItemHandlerHelper;

/**
 * State kept between ticks: depth counts finished cross-sections, cursor indexes the next cell in
 * the current one, and cooldown counts ticks until the next dig.
 */
public class ArcaneBoreBlockEntity extends BlockEntity implements Container {
    /**
     * The tunnel ends after 64 cross-sections, whatever their width.
     */
    public static final int DEPTH = 64;
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(2, ItemStack.f_41583_);
    private int depth, cursor, cooldown;

    public ArcaneBoreBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.ARCANE_BORE_ENTITY.get(), pos, state); }

    /**
     * Re-read from both slots on each call, so swapping items takes effect on the next tick.
     */
    public ArcaneBoreEquipment equipment() { return ArcaneBoreEquipment.inspect(items.get(0), items.get(1)); }
    /**
     * Falls back to NORTH if the current state lacks FACING.
     */
    public Direction facing() { return m_58900_().m_61138_(ArcaneBoreBlock.FACING) ? m_58900_().m_61143_(ArcaneBoreBlock.FACING) : Direction.NORTH; }

    /** Server tick. */
    public void tick() {
        ArcaneBoreEquipment equipment = equipment();
        // Short-circuit order matters: cooldown only counts down while the bore can dig and hasn't
        // reached DEPTH, so taking the pick out pauses the countdown. With an interval of 5,
        // cooldown is set to 5; the next four ticks take it to 4, 3, 2 and 1 and return, and the
        // fifth reaches 0 and digs.
        if (!equipment.canDig(items.get(1)) || depth >= DEPTH || --cooldown > 0) return;
        cooldown = equipment.interval();
        // Area 0 gives a 1-wide tunnel; area 1 gives 3 by 3.
        int width = 2 * equipment.area() + 1;
        Direction facing = facing();
        // Horizontal bores span their cross-section clockwise and upward. Vertical bores use EAST
        // and NORTH, so their cross-section lies flat.
        Direction side = facing.m_122434_().m_122479_() ? facing.m_122427_() : Direction.EAST;
        Direction up = facing.m_122434_().m_122479_() ? Direction.UP : Direction.NORTH;
        // At most one full cross-section of cells is scanned per tick. Skipped cells cost nothing,
        // so one dig finds the next breakable block.
        for (int tries = 0; tries < width * width && depth < DEPTH; tries++) {
            // Maps cursor to centred offsets row by row. With width 3 and area 1, cursor 0 gives
            // (-1,-1), cursor 4 gives (0,0) and cursor 8 gives (1,1).
            int u = cursor % width - equipment.area(), v = cursor / width - equipment.area();
            // The offset is depth + 1, so the first cross-section is the one directly in front of
            // the bore.
            BlockPos target = f_58858_.m_5484_(facing, depth + 1).m_5484_(side, u).m_5484_(up, v);
            // Cursor moves before the block is checked, so skipped cells are never revisited.
            // Wrapping past the last cell starts the next, deeper cross-section.
            if (++cursor >= width * width) { cursor = 0; depth++; }
            BlockState state = f_58857_.m_8055_(target);
            // Air, unbreakable blocks (negative destroy speed) and warded blocks are passed over
            // without wearing the pick.
            if (state.m_60795_() || state.m_60800_(f_58857_, target) < 0 || state.m_60734_() instanceof WardedBlock) continue;
            // Drops are collected while the block still stands. The ServerLevel cast relies on the
            // ticker existing only on the server.
            for (ItemStack drop : ArcaneBoreOutput.collect((ServerLevel) f_58857_, target, null, equipment, items.get(1))) deliver(drop);
            // The block becomes air with flag 3, which updates neighbours and clients.
            f_58857_.m_7731_(target, Blocks.f_50016_.m_49966_(), 3);
            ArcaneBoreOutput.damagePick(items.get(1), (ServerLevel) f_58857_);
            m_6596_();
            // Only one block is dug per cooldown.
            return;
        }
    }
    private void deliver(ItemStack drop) {
        BlockPos behind = f_58858_.m_121945_(facing().m_122424_());
        BlockEntity there = f_58857_.m_7702_(behind);
        // The container behind is asked for its handler on the face that touches the bore.
        // Whatever it won't take, or the whole drop when it has no handler, is left over.
        ItemStack left = there == null ? drop : there.getCapability(ForgeCapabilities.ITEM_HANDLER, facing()).map(h -> ItemHandlerHelper.insertItemStacked(h, drop, false)).orElse(drop);
        // Leftovers are spawned at the position behind the bore.
        if (!left.m_41619_()) Containers.m_18992_(f_58857_, behind.m_123341_(), behind.m_123342_(), behind.m_123343_(), left);
    }

    @Override public int m_6643_() { return 2; }
    /**
     * Each slot holds a single item.
     */
    @Override public int m_6893_() { return 1; }
    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    @Override public ItemStack m_7407_(int slot, int amount) { ItemStack s = ContainerHelper.m_18969_(items, slot, amount); if (!s.m_41619_()) m_6596_(); return s; }
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    /**
     * Slot 1 is tested against a fresh excavation focus, not the one in slot 0, so whether a
     * pickaxe is accepted doesn't depend on the installed focus.
     */
    @Override public boolean m_7013_(int slot, ItemStack stack) { return slot == 0 ? stack.m_41720_() instanceof ExcavationFocusItem : ArcaneBoreEquipment.inspect(new ItemStack(TCItems.EXCAVATION_FOCUS.get()), stack).canDig(stack); }
    @Override public boolean m_6542_(Player player) { return Container.m_271806_(this, player); }
    @Override public void m_6211_() { items.set(0, ItemStack.f_41583_); items.set(1, ItemStack.f_41583_); }

    /**
     * Slots are cleared first, since saved data omits empty slots. Cooldown isn't stored, so after
     * loading it starts at 0 and the bore digs on its first tick.
     */
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); m_6211_(); ContainerHelper.m_18980_(tag, items); depth = tag.m_128451_("Depth"); cursor = tag.m_128451_("Cursor"); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); ContainerHelper.m_18973_(tag, items); tag.m_128405_("Depth", depth); tag.m_128405_("Cursor", cursor); }
}

/*
 * The arcane workbench's storage: slots 0 to 8 are the crafting grid and slot 10 holds the wand
 * that pays for arcane crafts (slot 9 is kept empty for the old layout). The items stay in the
 * table when its menu closes.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.Container;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Stores the arcane workbench's stacks for the block and its menu to share. It marks itself
 * changed on every set and on any take that actually removed something, and it saves the whole
 * list in its tag.
 */
public class ArcaneWorkbenchBlockEntity extends BlockEntity implements Container {
    /**
     * Slot index of the wand. ArcaneWorkbenchMenu binds its wand slot to this same index, and
     * m_7013_ lets only a CastingWandItem in here.
     */
    public static final int WAND = 10;
    /**
     * Filled with ItemStack.f_41583_ because a NonNullList holds no null. The size of this list is
     * the container size that m_6643_ reports.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(11, ItemStack.f_41583_);

    public ArcaneWorkbenchBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.ENTITY.get(), pos, state); }

    @Override public int m_6643_() { return items.size(); }
    @Override public boolean m_7983_() { return items.stream().allMatch(ItemStack::m_41619_); }
    @Override public ItemStack m_8020_(int slot) { return items.get(slot); }
    @Override public ItemStack m_7407_(int slot, int amount) { ItemStack s = ContainerHelper.m_18969_(items, slot, amount); if (!s.m_41619_()) m_6596_(); return s; }
    /**
     * Unlike m_7407_, this take does not call m_6596_.
     */
    @Override public ItemStack m_8016_(int slot) { return ContainerHelper.m_18966_(items, slot); }
    @Override public void m_6836_(int slot, ItemStack stack) { items.set(slot, stack); m_6596_(); }
    /**
     * Slot 10 takes only a CastingWandItem, slot 9 takes nothing, and every other slot takes any
     * stack.
     */
    @Override public boolean m_7013_(int slot, ItemStack stack) { return slot == WAND ? stack.m_41720_() instanceof CastingWandItem : slot != 9; }
    @Override public boolean m_6542_(Player player) { return Container.m_271806_(this, player); }
    @Override public void m_6211_() { for (int i = 0; i < items.size(); i++) items.set(i, ItemStack.f_41583_); }
    /**
     * Clearing first means a slot missing from the tag reads back empty rather than keeping the
     * stack it held before.
     */
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); m_6211_(); ContainerHelper.m_18980_(tag, items); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); ContainerHelper.m_18973_(tag, items); }
    /**
     * Built from m_187482_, so the update tag carries the same item list that m_183515_ writes.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}

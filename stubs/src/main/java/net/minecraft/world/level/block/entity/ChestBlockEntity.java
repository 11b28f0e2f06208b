// Stand-in for Minecraft's ChestBlockEntity: a chest's 27 slots and the count of players looking into it; called members only.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.ChestMenu;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public class ChestBlockEntity extends RandomizableContainerBlockEntity {
    private NonNullList<ItemStack> items = NonNullList.m_122780_(27, ItemStack.f_41583_);
    private int openCount;

    protected ChestBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    public ChestBlockEntity(BlockPos pos, BlockState state) { this(BlockEntityType.f_58918_, pos, state); }
    @Override public int m_6643_() { return 27; }
    @Override protected NonNullList<ItemStack> m_7086_() { return items; }
    @Override protected void m_6520_(NonNullList<ItemStack> items) { this.items = items; }
    @Override protected Component m_6820_() { return Component.m_237115_("container.chest"); }
    @Override protected AbstractContainerMenu m_6555_(int id, Inventory inventory) { return new ChestMenu(net.minecraft.world.inventory.MenuType.f_39957_, id, inventory, this, 3); }
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        items = NonNullList.m_122780_(m_6643_(), ItemStack.f_41583_);
        if (f_59605_ == null) ContainerHelper.m_18980_(tag, items);
    }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); if (f_59605_ == null) ContainerHelper.m_18973_(tag, items); }
    /**
     * Only the count changes and the block is told. The game's opener counter also plays the open
     * sound and emits a game event when the first player opens, and does the same on close when
     * the last one leaves.
     */
    @Override public void m_5856_(Player player) { if (!m_58901_() && !player.m_5833_()) { int before = openCount++; if (f_58857_ != null) m_142151_(f_58857_, f_58858_, m_58900_(), before, openCount); } }
    @Override public void m_5785_(Player player) { if (!m_58901_() && !player.m_5833_() && openCount > 0) { int before = openCount--; if (f_58857_ != null) m_142151_(f_58857_, f_58858_, m_58900_(), before, openCount); } }
    /** Tells the block how many players now look inside. */
    protected void m_142151_(Level level, BlockPos pos, BlockState state, int before, int now) { level.m_7696_(pos, state.m_60734_(), 1, now); }
    /** How many players look into the chest at pos. */
    public static int m_59086_(BlockGetter level, BlockPos pos) { return level.m_7702_(pos) instanceof ChestBlockEntity chest ? chest.openCount : 0; }
}

// Stand-in for Minecraft's BaseContainerBlockEntity: a named block entity container that makes its own menu; called members only.
package net.minecraft.world.level.block.entity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.world.Container;
import net.minecraft.world.MenuProvider;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.level.block.state.BlockState;

public abstract class BaseContainerBlockEntity extends BlockEntity implements Container, MenuProvider {
    private Component name;
    protected BaseContainerBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) { super(type, pos, state); }
    /**
     * The name is kept as plain literal text, so styling is lost; the game writes and reads
     * CustomName as JSON.
     */
    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); name = tag.m_128425_("CustomName", 8) ? Component.m_237113_(tag.m_128461_("CustomName")) : null; }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); if (name != null) tag.m_128359_("CustomName", name.getString()); }
    public void m_58638_(Component name) { this.name = name; }
    public boolean m_8077_() { return name != null; }
    public Component m_7755_() { return name != null ? name : m_6820_(); }
    @Override public Component m_5446_() { return m_7755_(); }
    protected abstract Component m_6820_();
    protected abstract AbstractContainerMenu m_6555_(int id, Inventory inventory);
    /**
     * Spectators are refused and no lock is checked, unlike the game, which always admits
     * spectators and refuses others not holding the lock's key item.
     */
    public boolean m_7525_(Player player) { return !player.m_5833_(); }
    @Override public AbstractContainerMenu m_7208_(int id, Inventory inventory, Player player) { return m_7525_(player) ? m_6555_(id, inventory) : null; }
    @Override public boolean m_6542_(Player player) { return Container.m_271806_(this, player); }
    /** Forge hands out the container's slots as its item handler on every side. */
    @Override public <T> net.minecraftforge.common.util.LazyOptional<T> getCapability(net.minecraftforge.common.capabilities.Capability<T> cap, net.minecraft.core.Direction side) {
        return cap == net.minecraftforge.common.capabilities.ForgeCapabilities.ITEM_HANDLER
                ? net.minecraftforge.common.util.LazyOptional.of(() -> new net.minecraftforge.items.wrapper.InvWrapper(this)).cast()
                : super.getCapability(cap, side);
    }
}

/*
 * Holds a single-slot item store for a pedestal, exposes it to automation through a Forge
 * item-handler wrapper, and lets infusion code write results into it. Every change to the slot
 * reports a DeviceExtensions.InventoryChange to the shared extensions store, and most then call
 * sync to mark the entity changed and push its state to clients. Infusion uses
 * prepareInfusionResult to get an operation whose validate, commit and abort calls must run in
 * that order. The capability wrapper is invalidated and rebuilt in step with the extensions store
 * through invalidateCaps and reviveCaps.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.crafting.InfusionCommit;
import me.evrimex.thaumacont.base.api.devices.DeviceExtensions;
import me.evrimex.thaumacont.base.client.ArcanePedestalRenderer;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.ContainerHelper;
import net.minecraft.world.Containers;
import net.minecraft.world.WorldlyContainer;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandlerModifiable;
import net.minecraftforge.items.wrapper.SidedInvWrapper;

public class ArcanePedestalBlockEntity extends BlockEntity implements WorldlyContainer, DeviceExtensions.Host {
    /**
     * Constructed with this entity and the "Items" key; save and load let it write and read the
     * same tag as the slot.
     */
    private final DeviceExtensions.Store extensions = new DeviceExtensions.Store(this, "Items");
    /**
     * Exactly one slot, filled with ItemStack.f_41583_, which stands for no item throughout this
     * class.
     */
    private final NonNullList<ItemStack> items = NonNullList.m_122780_(1, ItemStack.f_41583_);
    /**
     * An empty string selects the translated default name in name() and keeps the tag out of the
     * saved data.
     */
    private String customName = "";
    /**
     * Every face gets the same wrapper, built for Direction.UP, so automation sees identical slot
     * rules from all sides.
     */
    private LazyOptional<IItemHandlerModifiable> automation =
            LazyOptional.of(() -> new SidedInvWrapper(this, Direction.UP));

    @Override
    public DeviceExtensions.Store extensions() {
        return this.extensions;
    }

    public ArcanePedestalBlockEntity(BlockPos pos, BlockState state) {
        this(TCArcane.ARCANE_PEDESTAL_ENTITY.get(), pos, state);
    }

    protected ArcanePedestalBlockEntity(BlockEntityType<?> type, BlockPos pos, BlockState state) {
        super(type, pos, state);
    }

    @Override
    public int m_6643_() {
        return 1;
    }

    @Override
    public int m_6893_() {
        return 1;
    }

    @Override
    public boolean m_7983_() {
        return items.get(0).m_41619_();
    }

    @Override
    public ItemStack m_8020_(int slot) {
        // Any index other than 0 yields f_41583_ instead of throwing.
        return slot == 0 ? items.get(0) : ItemStack.f_41583_;
    }

    @Override
    public ItemStack m_7407_(int slot, int amount) {
        // The change hook and sync run only when something was actually removed.
        ItemStack result = ContainerHelper.m_18969_(items, slot, amount);
        if (!result.m_41619_()) {
            extensions.inventoryChanged(DeviceExtensions.InventoryChange.EXTRACTED);
            sync();
        }
        return result;
    }

    @Override
    public ItemStack m_8016_(int slot) {
        // Unlike m_7407_, this reports EXTRACTED but does not call sync.
        ItemStack result = ContainerHelper.m_18966_(items, slot);
        if (!result.m_41619_()) {
            extensions.inventoryChanged(DeviceExtensions.InventoryChange.EXTRACTED);
        }
        return result;
    }

    @Override
    public void m_6836_(int slot, ItemStack stack) {
        // Other slot indexes are ignored without any notification.
        if (slot == 0) {
            // The hook fires before the slot is overwritten, so it can still see the outgoing
            // stack.
            extensions.inventoryChanged(DeviceExtensions.InventoryChange.REPLACED);
            // Only m_255036_(1) of the given stack is stored, never the stack object itself.
            items.set(0, stack.m_41619_() ? ItemStack.f_41583_ : stack.m_255036_(1));
            sync();
        }
    }

    public void setFromInfusion(ItemStack stack) {
        // Here the slot is written first and PROCESS_RESULT is reported after, the opposite order
        // to m_6836_.
        items.set(0, stack.m_41777_());
        extensions.inventoryChanged(DeviceExtensions.InventoryChange.PROCESS_RESULT);
        sync();
    }

    public ItemStack ritualInput() {
        return m_8020_(0);
    }

    public boolean acceptsInfusionResult(ItemStack stack) {
        return true;
    }

    public boolean acceptsRemainder(ItemStack stack) {
        return true;
    }

    public void returnRemainder(ItemStack remainder) {
        // With an occupied slot the remainder is dropped at the centre of the block, one block
        // above it; a remainder passed to an empty slot is stored even when it is itself empty.
        if (m_8020_(0).m_41619_()) {
            setFromInfusion(remainder);
        } else if (!remainder.m_41619_()) {
            Containers.m_18992_(m_58904_(), f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 1, f_58858_.m_123343_() + 0.5, remainder);
        }
    }

    public InfusionCommit.Operation prepareInfusionResult(ItemStack result) {
        // Both snapshots are taken now, so a later change to the slot or to result cannot alter
        // what commit writes or abort restores.
        ItemStack before = m_8020_(0).m_41777_();
        ItemStack after = result.m_41777_();
        return new InfusionCommit.Operation() {
            private boolean attempted;
            @Override public boolean validate() {
                // Fails if the entity is m_58901_, if the slot no longer matches the snapshot
                // under m_41728_, or if acceptsInfusionResult refuses.
                return !m_58901_() && ItemStack.m_41728_(before, m_8020_(0))
                        && acceptsInfusionResult(after);
            }

            @Override public boolean commit() {
                if (!validate()) {
                    return false;
                }
                // Set before writing, so abort restores the old stack even when commit returns
                // false because the written stack did not match.
                this.attempted = true;
                setFromInfusion(after);
                // Reports success only if the slot now equals the snapshot of result, checked
                // after the extensions hook has run.
                return ItemStack.m_41728_(after, m_8020_(0));
            }

            @Override public void abort() {
                // Only a commit that got past validate is rolled back. For example, before = A and
                // after = B: commit writes B, abort writes A back; if validate failed, abort
                // leaves the slot alone.
                if (this.attempted) {
                    setFromInfusion(before);
                }
            }
        };
    }

    public ItemStack processingStack() {
        return m_8020_(0);
    }

    public void replaceProcessingStack(ItemStack stack) {
        setFromInfusion(stack);
    }

    public boolean repeatInPlace() {
        return false;
    }

    @Override
    public void m_6211_() {
        // CLEARED is reported before the list is wiped.
        extensions.inventoryChanged(DeviceExtensions.InventoryChange.CLEARED);
        items.clear();
        sync();
    }

    @Override
    public boolean m_6542_(Player player) {
        // Requires this entity to still be the one stored at its position, and m_20275_ to the
        // block centre to be at most 64.
        return f_58857_ != null && f_58857_.m_7702_(f_58858_) == this
                && player.m_20275_(f_58858_.m_123341_() + 0.5, f_58858_.m_123342_() + 0.5, f_58858_.m_123343_() + 0.5) <= 64;
    }

    @Override
    public int[] m_7071_(Direction face) {
        // Slot 0 is exposed on every face.
        return new int[]{0};
    }

    @Override
    public boolean m_7013_(int slot, ItemStack stack) {
        return slot == 0;
    }

    @Override
    public boolean m_7155_(int slot, ItemStack stack, Direction face) {
        // Automated insertion works only while the slot is empty per m_7983_, so the wrapper
        // cannot stack onto an item already there.
        return slot == 0 && m_7983_();
    }

    @Override
    public boolean m_7157_(int slot, ItemStack stack, Direction face) {
        return slot == 0;
    }

    public void setCustomName(String name) {
        this.customName = name;
        sync();
    }

    public Component name() {
        return customName.isEmpty() ? Component.m_237115_("container.pedestal") : Component.m_237113_(customName);
    }

    public void sync() {
        // Marked changed on both sides, but the block update and neighbour notice are sent only
        // where f_46443_ is false.
        m_6596_();
        if (f_58857_ != null && !f_58857_.f_46443_) {
            f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
            f_58857_.m_46717_(f_58858_, m_58900_().m_60734_());
        }
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Extension data is written into the same tag before the items.
        extensions.save(tag);
        ContainerHelper.m_18973_(tag, items);
        if (!customName.isEmpty()) {
            tag.m_128359_("CustomName", customName);
        }
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // Cleared first so a tag without item data leaves the slot empty rather than holding the
        // previous stack.
        items.clear();
        ContainerHelper.m_18980_(tag, items);
        customName = tag.m_128461_("CustomName");
        extensions.load(tag);
    }

    public CompoundTag m_5995_() {
        return m_187482_();
    }

    public ClientboundBlockEntityDataPacket getUpdatePacket() {
        return ClientboundBlockEntityDataPacket.m_195640_(this);
    }

    public AABB getRenderBoundingBox() {
        // Covers the block and one block above it.
        return new AABB(f_58858_).m_82363_(0, 1, 0);
    }

    @Override
    public boolean m_7531_(int id, int parameter) {
        // Events 11 and 12 show sparkles on the client
        if (id == 11 || id == 12) {
            if (f_58857_ != null && f_58857_.f_46443_) {
                ArcanePedestalRenderer.sparkles(f_58857_, f_58858_, id == 12);
            }
            // Both event ids count as handled on every side, even though sparkles only run where
            // f_46443_ is true.
            return true;
        }
        return super.m_7531_(id, parameter);
    }

    @Override
    public <T> LazyOptional<T> getCapability(Capability<T> capability, Direction side) {
        // Once the entity is m_58901_, requests go to the superclass instead of the wrapper.
        if (capability == ForgeCapabilities.ITEM_HANDLER && !m_58901_()) {
            return automation.cast();
        }
        return super.getCapability(capability, side);
    }

    @Override
    public void onChunkUnloaded() {
        extensions.unload();
        super.onChunkUnloaded();
    }

    @Override
    public void invalidateCaps() {
        super.invalidateCaps();
        extensions.invalidate();
        // The invalidated wrapper is replaced in reviveCaps, which builds a new LazyOptional.
        automation.invalidate();
    }

    @Override
    public void reviveCaps() {
        super.reviveCaps();
        extensions.revive();
        automation = LazyOptional.of(() ->
                new SidedInvWrapper(this, Direction.UP));
    }

    public Packet m_58483_() {
        return getUpdatePacket();
    }
}

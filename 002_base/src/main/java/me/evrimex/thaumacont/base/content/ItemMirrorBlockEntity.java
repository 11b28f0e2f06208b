/*
 * A magic mirror for items. Each mirror has a lasting identity, kept in the server's mirror
 * registry while it is loaded. Items put into a linked mirror (dropped into it, or inserted by
 * pipes) come out of the mirror it is linked to, in front of that mirror, unless an output route
 * takes them first.
 */
package me.evrimex.thaumacont.base.content;

import java.util.OptionalInt;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.transport.MirrorEndpoints;
import me.evrimex.thaumacont.base.api.transport.MirrorOutputRoutes;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.GlobalPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.items.IItemHandler;

public class ItemMirrorBlockEntity extends BlockEntity {
    /**
     * Random until load replaces it with the saved one; send finds its target by the identity of
     * the mirror standing at the linked place.
     */
    private UUID identity = UUID.randomUUID();
    /**
     * Dimension and position of the destination mirror; null means unlinked, which also hides the
     * item handler capability.
     */
    private GlobalPos link;
    /**
     * True from a server-side onLoad registration until unload or removal; it decides whether
     * unregister or destroy is called.
     */
    private boolean live;
    /**
     * One slot that always reads empty and gives nothing on extraction; insertion is forwarded to
     * send, so inserted items leave at once and are never stored here.
     */
    private final LazyOptional<IItemHandler> input = LazyOptional.of(() -> new IItemHandler() {
        @Override public int getSlots() { return 1; }
        @Override public ItemStack getStackInSlot(int slot) { return ItemStack.f_41583_; }
        @Override public ItemStack insertItem(int slot, ItemStack stack, boolean simulate) { return send(stack, simulate); }
        @Override public ItemStack extractItem(int slot, int amount, boolean simulate) { return ItemStack.f_41583_; }
        @Override public int getSlotLimit(int slot) { return 64; }
    });

    public ItemMirrorBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.ITEM_MIRROR_ENTITY.get(), pos, state); }

    public UUID identity() { return identity; }
    public GlobalPos link() { return link; }
    /**
     * setChanged marks the block entity dirty so the new link gets saved.
     */
    public void link(GlobalPos destination) { link = destination; m_6596_(); }
    /** Whether this mirror is loaded and registered. */
    public boolean endpointLive() { return live && !m_58901_(); }
    /**
     * Falls back to UP when the current block state has no FACING property.
     */
    public Direction facing() { return m_58900_().m_61138_(ItemMirrorBlock.FACING) ? m_58900_().m_61143_(ItemMirrorBlock.FACING) : Direction.UP; }

    /** Sends the stack to the linked mirror; returns what could not go. */
    public ItemStack send(ItemStack stack, boolean simulate) {
        // The stack comes back untouched when it is empty, when the mirror is unlinked, or when
        // this runs off the server.
        if (stack.m_41619_() || link == null || !(f_58857_ instanceof ServerLevel server)) return stack;
        // The target is found in two steps: first the identity of the mirror at the linked place,
        // then the registry's live mirror for that identity.
        ItemMirrorBlockEntity target = MirrorEndpoints.get(server.m_7654_()).resolve(server.m_7654_(), identityAt(server, link));
        // Nothing is sent when no target resolves or when the mirror is linked to itself, so an
        // item cannot loop back into the same mirror.
        if (target == null || target == this) return stack;
        // A simulated insert reports full acceptance without emitting; the real one emits a copy,
        // so the caller's stack object is not handed to the target.
        if (!simulate) target.emit(stack.m_41777_());
        return ItemStack.f_41583_;
    }
    private static UUID identityAt(ServerLevel server, GlobalPos pos) {
        // The linked place may be in another dimension, so its level is looked up on the server; a
        // dimension the server does not have gives null.
        ServerLevel level = server.m_7654_().m_129880_(pos.m_122640_());
        return level != null && level.m_7702_(pos.m_122646_()) instanceof ItemMirrorBlockEntity mirror ? mirror.identity : new UUID(0, 0);
    }
    /** Lets the stack out: through an output route if one takes it, else into the world in front. */
    public void emit(ItemStack stack) {
        // transfer reports how many items a route took, or nothing when no route applied; for
        // example, with 10 items and 4 routed, 6 are dropped, and with 10 or more routed, nothing
        // is dropped.
        OptionalInt routed = MirrorOutputRoutes.transfer(this, stack);
        if (routed.isPresent() && routed.getAsInt() >= stack.m_41613_()) return;
        if (routed.isPresent()) stack.m_41774_(routed.getAsInt());
        Direction out = facing();
        // Spawned 0.7 blocks from the centre along the facing, just past the block's 0.5
        // half-width, so a north-facing mirror at z drops its items at z-0.2.
        ItemEntity item = new ItemEntity(f_58857_, f_58858_.m_123341_() + 0.5 + out.m_122429_() * 0.7, f_58858_.m_123342_() + 0.5 + out.m_122430_() * 0.7, f_58858_.m_123343_() + 0.5 + out.m_122431_() * 0.7, stack);
        // Pushed outward at 0.1 per tick along the facing.
        item.m_20334_(out.m_122429_() * 0.1, out.m_122430_() * 0.1, out.m_122431_() * 0.1);
        f_58857_.m_7967_(item);
    }

    @Override public void onLoad() {
        super.onLoad();
        // Registers only on the server, under this mirror's dimension and position, and marks it
        // live.
        if (f_58857_ instanceof ServerLevel server) { MirrorEndpoints.get(server.m_7654_()).register(this, GlobalPos.m_122643_(server.m_46472_(), f_58858_)); live = true; }
    }
    /**
     * Unloading unregisters and clears live, so a later setRemoved on the same object skips
     * destroy; only a real removal destroys the registry entry.
     */
    @Override public void onChunkUnloaded() { super.onChunkUnloaded(); if (live && f_58857_ instanceof ServerLevel server) MirrorEndpoints.get(server.m_7654_()).unregister(this); live = false; }
    @Override public void m_7651_() {
        super.m_7651_();
        if (live && f_58857_ instanceof ServerLevel server) MirrorEndpoints.get(server.m_7654_()).destroy(this);
        live = false;
    }
    /**
     * The handler is offered on every side, but only while linked; all other capabilities go to
     * super.
     */
    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return cap == ForgeCapabilities.ITEM_HANDLER && link != null ? input.cast() : super.getCapability(cap, side); }
    /**
     * Invalidates the handler so holders of the LazyOptional stop using it once the block entity
     * goes away.
     */
    @Override public void invalidateCaps() { super.invalidateCaps(); input.invalidate(); }
    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        // A tag without Identity keeps the current, randomly made identity.
        if (tag.m_128403_("Identity")) identity = tag.m_128342_("Identity");
        // Read on each load, so a tag without a Destination clears any link.
        link = ItemMirrorItem.readDestination(tag);
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128362_("Identity", identity);
        // Written with no name; the identity is always saved, and the link only when set.
        if (link != null) ItemMirrorItem.writeDestination(tag, link, "");
    }
}

/*
 * Holds at most one keystone, an optional gateway link id and an alignment flag for a keystone
 * slot, and saves all three in its tag. interact moves a keystone between the player's hand and
 * the slot, and open asks GatewayRuntime to start a gateway. close and breakSlot tear the gateway
 * down, and tick drops the link once the gateway record or its frame is gone. Every change but
 * breakSlot's goes through sync, which calls m_6596_, keeps the block's HAS_KEY equal to whether a
 * key is seated, and calls m_7260_; breakSlot runs while the block is being replaced, so it writes
 * no block state.
 */
package me.evrimex.thaumacont.horizons.plane;

import java.util.UUID;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class KeystoneSlotEntity extends BlockEntity {
    /**
     * Starts as f_41583_ and is reset to it whenever the keystone leaves the slot.
     */
    private ItemStack key = ItemStack.f_41583_;
    /**
     * Id of the open gateway in GatewayLinks, or null when there is none; only connected and
     * loading set it to a value.
     */
    private UUID link;
    private boolean xAligned;

    public KeystoneSlotEntity(BlockPos pos, BlockState state) {
        super(GatewayBlocks.SLOT_ENTITY.get(), pos, state);
    }

    public ItemStack key() { return key.m_41777_(); }
    public UUID link() { return link; }
    public boolean xAligned() { return xAligned; }

    /**
     * Package-private, so only code in this package can record a link; sync runs so the block
     * state and saved data follow.
     */
    void connected(UUID id, boolean xAligned) {
        link = id;
        this.xAligned = xAligned;
        sync();
    }

    private void sync() {
        m_6596_();
        // The block state is rewritten only on the non-f_46443_ side and only when HAS_KEY
        // disagrees with !key.m_41619_(), so a sync that leaves the key alone writes no new block
        // state.
        if (f_58857_ != null && !f_58857_.f_46443_
                && m_58900_().m_61143_(KeystoneSlotBlock.HAS_KEY) != !key.m_41619_()) {
            f_58857_.m_7731_(f_58858_, m_58900_().m_61124_(KeystoneSlotBlock.HAS_KEY, !key.m_41619_()), 3);
        }
        // Passes the current state as both old and new.
        if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 2);
    }

    public boolean interact(Player player, InteractionHand hand) {
        // Only a ServerLevel can change the slot; elsewhere this returns false and the block
        // reports PASS.
        if (!(f_58857_ instanceof ServerLevel server)) return false;
        ItemStack held = player.m_21120_(hand);
        // Removal needs a seated key and an empty hand. The gateway is closed first, while link
        // still names it, and the hand receives key.m_41777_() before key is cleared.
        if (!key.m_41619_() && held.m_41619_()) {
            close();
            player.m_21008_(hand, key.m_41777_());
            key = ItemStack.f_41583_;
            sync();
            return true;
        }
        // Insertion needs an empty slot, a Horizons.KEYSTONE item and a successful
        // KeystoneItem.resolve on this server; a keystone that does not resolve stays in the hand
        // and interact returns false.
        if (key.m_41619_() && held.m_150930_(Horizons.KEYSTONE.get())
                && KeystoneItem.resolve(held, server).isPresent()) {
            // The slot's stack is taken from held with m_255036_(1) before m_41774_(1) changes
            // held.
            key = held.m_255036_(1);
            held.m_41774_(1);
            sync();
            return true;
        }
        return false;
    }

    /**
     * Starts a gateway only on a ServerLevel with no existing link and a seated key;
     * GatewayRuntime.open's result decides the return value.
     */
    public boolean open(Player player, ItemStack wand) {
        return f_58857_ instanceof ServerLevel server
                && (link == null && !key.m_41619_() && GatewayRuntime.open(server, this, player, wand));
    }

    public void close() {
        // Does nothing without a link, so calling it twice or on an empty slot has no effect;
        // GatewayRuntime.close receives the id before link is cleared.
        if (f_58857_ instanceof ServerLevel server && link != null) {
            GatewayRuntime.close(server.m_7654_(), link);
            link = null;
            sync();
        }
    }

    public void tick() {
        // Checks the linked gateway every 10 game ticks.
        if (!(f_58857_ instanceof ServerLevel server) || link == null || server.m_46467_() % 10 != 0) return;
        // A link whose record is gone from GatewayLinks is dropped locally; GatewayRuntime.close
        // is not called on this path.
        GatewayLinks.Link binding = GatewayLinks.get(server.m_7654_()).get(link).orElse(null);
        if (binding == null) {
            link = null;
            sync();
            return;
        }
        // The frame is judged only when loadedFrame reports it loaded: an unloaded frame keeps the
        // link, and a loaded frame that is no longer valid closes the gateway.
        if (GatewayRuntime.loadedFrame(server, binding) && !GatewayRuntime.validOpenFrame(server, binding)) {
            close();
        }
    }

    /**
     * Called from the block before it is replaced. It closes the gateway, then queues the keystone
     * in PlaneRefunds under a fresh random id with this dimension's id and position, instead of
     * dropping it here.
     */
    public void breakSlot() {
        if (!(f_58857_ instanceof ServerLevel server)) return;
        close();
        if (!key.m_41619_()) {
            PlaneRefunds.get(server.m_7654_()).enqueue(UUID.randomUUID(), server.m_46472_().m_135782_(), f_58858_, key);
            key = ItemStack.f_41583_;
            m_6596_();
        }
    }

    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Tag names XAligned, Keystone and Link must match the ones read in m_142466_; Link is
        // written only when set.
        tag.m_128379_("XAligned", xAligned);
        tag.m_128365_("Keystone", key.m_41739_(new CompoundTag()));
        if (link != null) tag.m_128362_("Link", link);
    }

    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        xAligned = tag.m_128471_("XAligned");
        key = ItemStack.m_41712_(tag.m_128469_("Keystone"));
        // A tag without Link loads as no link.
        link = tag.m_128403_("Link") ? tag.m_128342_("Link") : null;
    }

    public AABB getRenderBoundingBox() {
        // Offsets -2,-4,-2 and 3,1,3 give a 5 by 5 by 5 box. For a slot at 10,64,10 it runs from
        // 8,60,8 to 13,65,13, reaching four blocks below the slot and up to its top face.
        return new AABB(f_58858_.m_7918_(-2, -4, -2), f_58858_.m_7918_(3, 1, 3));
    }

    public CompoundTag m_5995_() { return m_187482_(); }
    public ClientboundBlockEntityDataPacket getUpdatePacket() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
    /**
     * Alias, so either name yields the packet from getUpdatePacket, whose data comes from m_5995_
     * and m_187482_.
     */
    public Packet m_58483_() { return getUpdatePacket(); }
}

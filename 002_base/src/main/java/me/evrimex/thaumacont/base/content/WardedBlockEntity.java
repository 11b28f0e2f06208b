/*
 * The ward on a block: the block state it hides (original) and the player who laid the ward.
 * Only that owner may lift it, which puts the original block back. The client keeps a mask of
 * which faces it may draw, refreshed now and then (clientVisibleMask, clientMaskStamp).
 */
package me.evrimex.thaumacont.base.content;

import java.util.UUID;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.properties.Property;
import net.minecraftforge.registries.ForgeRegistries;

public class WardedBlockEntity extends BlockEntity {
    /**
     * Starts as air, so a ward that was never given a hidden state and is never loaded from a tag
     * holds air, and restore() then writes air back.
     */
    private BlockState original = Blocks.f_50016_.m_49966_();
    private UUID owner;
    /**
     * Neither mask field is written or read by the save and load methods below, so both live only
     * in memory.
     */
    public long clientMaskStamp = Long.MIN_VALUE;
    public byte clientVisibleMask;

    public WardedBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.WARDED_ENTITY.get(), pos, state); }

    public BlockState original() { return original; }
    public UUID owner() { return owner; }
    /**
     * False for a null player, and also when no owner is set, since equals(null) is false.
     */
    public boolean ownedBy(Player player) { return player != null && player.m_20148_().equals(owner); }

    /** Hides the state under the ward of the owner. */
    public void ward(BlockState hidden, UUID by) { original = hidden; owner = by; changed(); }
    /** Lifts the ward: the original block comes back. */
    public void restore() {
        // Only the server changes blocks; on a client, or before the entity is in a level, nothing
        // happens.
        if (f_58857_ == null || f_58857_.f_46443_) return;
        BlockState back = original;
        // The block entity is removed, then the hidden state is set with flags 3, which update
        // neighbours and send the change to clients.
        f_58857_.m_46747_(f_58858_);
        f_58857_.m_7731_(f_58858_, back, 3);
    }

    /**
     * Sending a block update with the same old and new state pushes this entity's update packet to
     * clients without changing the block.
     */
    private void changed() { m_6596_(); if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        owner = tag.m_128403_("Owner") ? tag.m_128342_("Owner") : null;
        CompoundTag hidden = tag.m_128469_("Original");
        // A tag without a Name reads as air, and a null registry lookup also falls back to air.
        Block block = ForgeRegistries.BLOCKS.getValue(new ResourceLocation(hidden.m_128441_("Name") ? hidden.m_128461_("Name") : "minecraft:air"));
        BlockState state = block == null ? Blocks.f_50016_.m_49966_() : block.m_49966_();
        CompoundTag properties = hidden.m_128469_("Properties");
        // A property is applied only if the block has it and the tag names it; others keep the
        // block's default value.
        for (Property<?> property : state.m_61147_()) if (properties.m_128441_(property.m_61708_())) state = with(state, property, properties.m_128461_(property.m_61708_()));
        original = state;
    }
    /**
     * The type parameter ties the parsed value to its property. A value that does not parse leaves
     * the state unchanged, e.g. "up" for a horizontal facing.
     */
    private static <T extends Comparable<T>> BlockState with(BlockState state, Property<T> property, String value) { return property.m_6215_(value).map(v -> state.m_61124_(property, v)).orElse(state); }
    @SuppressWarnings({"unchecked", "rawtypes"})
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        // Omitted when unset, so load reads it back as null.
        if (owner != null) tag.m_128362_("Owner", owner);
        CompoundTag hidden = new CompoundTag();
        hidden.m_128359_("Name", String.valueOf(ForgeRegistries.BLOCKS.getKey(original.m_60734_())));
        CompoundTag properties = new CompoundTag();
        // Raw types let each property write its own value as a name string, which load parses
        // back.
        for (Property property : original.m_61147_()) properties.m_128359_(property.m_61708_(), property.m_6940_(original.m_61143_(property)));
        hidden.m_128365_("Properties", properties);
        tag.m_128365_("Original", hidden);
    }
    /**
     * Clients get the full saved data, hidden state included, which the shape and rendering code
     * reads through original().
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
}

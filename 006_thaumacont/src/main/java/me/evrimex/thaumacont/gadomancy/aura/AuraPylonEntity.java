/*
 * An aura pylon block's block entity. The lowest block of a column draws essentia from the jar or
 * tube below it; the cap keeps the core and, while the column holds essentia of an aspect with an
 * aura effect, spends one point at every interval of that aspect's definition to apply the effect
 * to the blocks and living things within its radius.
 */
package me.evrimex.thaumacont.gadomancy.aura;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.content.EssentiaTransport;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

/**
 * Each pylon block has its own store of one aspect. aspect keeps naming the last aspect drawn even
 * after amount falls to 0, so readers must go through aspect(), which hides it.
 */
public class AuraPylonEntity extends BlockEntity {
    /**
     * The most essentia points one block holds; drawing stops at 16.
     */
    public static final int CAPACITY = 16;
    private ItemStack core = ItemStack.f_41583_;
    private Aspect aspect;
    private int amount;

    public AuraPylonEntity(BlockPos pos, BlockState state) { super(Gadomancy.PYLON_BE.get(), pos, state); }

    public ItemStack core() { return core; }
    /**
     * Marks the entity for saving and sends a block update with flag 3, so clients can render the
     * new core. It needs the level to be set.
     */
    public void core(ItemStack stack) { core = stack; m_6596_(); f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }
    /**
     * Returns null when empty, so an empty block accepts any aspect next and a cap sees an empty
     * bottom as having nothing to spend.
     */
    public Aspect aspect() { return amount > 0 ? aspect : null; }
    private boolean isCap() { return m_58900_().m_60734_() instanceof AuraPylonBlock block && block.cap; }

    /** The lowest pylon block of this column. */
    private AuraPylonEntity bottom() {
        // Walks down through pylon block entities that touch each other. For a lone pylon block,
        // it returns this entity.
        BlockPos pos = f_58858_;
        while (f_58857_.m_7702_(pos.m_7495_()) instanceof AuraPylonEntity) pos = pos.m_7495_();
        return (AuraPylonEntity) f_58857_.m_7702_(pos);
    }

    public void tick() {
        // At most one point per tick is pulled, and only from an EssentiaTransport directly below
        // that can output upward. AuraPylonEntity does not implement EssentiaTransport, so in a
        // column only the lowest block fills.
        if (f_58857_.m_7702_(f_58858_.m_7495_()) instanceof EssentiaTransport source && amount < CAPACITY
                && source.canOutput(Direction.UP)) {
            Aspect offered = source.essentiaType(Direction.UP);
            // A non-empty store takes only its own aspect. The point is counted only when the
            // source reports that it actually gave exactly one.
            if (offered != null && (amount == 0 || offered.equals(aspect)) && source.takeEssentia(offered, 1, Direction.UP) == 1) {
                aspect = offered;
                amount++;
                m_6596_();
            }
        }
        // Only a cap holding a core pulses, and it spends from the bottom block's store, not from
        // its own.
        if (!isCap() || core.m_41619_()) return;
        AuraPylonEntity feed = bottom();
        Aspect fed = feed.aspect();
        if (fed == null) return;
        AuraEffect effect = AuraEffectRegistry.enabled(fed.tag());
        AuraDefinitions.Definition definition = AuraDefinitions.of(fed.tag());
        // Pulses fire on game ticks divisible by the interval. For aer (interval 20) that is ticks
        // 0, 20, 40 and so on, one point each, so 16 points last 320 ticks. A disabled or
        // unregistered aspect spends nothing.
        if (effect == null || f_58857_.m_46467_() % definition.interval() != 0) return;
        feed.amount--;
        feed.m_6596_();
        ServerLevel level = (ServerLevel) f_58857_;
        int r = definition.radius();
        // Radius 8 visits a 17 by 17 by 17 cube, which is 4913 positions. Each position is copied
        // to an immutable one because the iteration reuses a single mutable position.
        for (BlockPos target : BlockPos.m_121940_(f_58858_.m_7918_(-r, -r, -r), f_58858_.m_7918_(r, r, r))) effect.block(level, f_58858_, target.m_7949_());
        // Living entities are searched in the pylon block's own box, grown by r on every side.
        for (LivingEntity living : level.m_45976_(LivingEntity.class, new AABB(f_58858_).m_82400_(r))) effect.entity(level, f_58858_, living);
    }

    @Override public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        core = ItemStack.m_41712_(tag.m_128469_("Core"));
        aspect = me.evrimex.thaumacont.base.aspect.TCAspects.catalog().find(tag.m_128461_("Aspect")).orElse(null);
        // When the saved aspect tag no longer resolves, amount is cleared as well, keeping a null
        // aspect and a zero amount together.
        amount = aspect == null ? 0 : tag.m_128451_("Amount");
    }
    @Override protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        tag.m_128365_("Core", core.m_41739_(new CompoundTag()));
        if (aspect != null) tag.m_128359_("Aspect", aspect.tag());
        tag.m_128405_("Amount", amount);
    }
    /**
     * The update tag and the packet carry the full saved data, so clients learn of core changes in
     * order to draw them.
     */
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    @Override public Packet<ClientGamePacketListener> m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
}

/*
 * A mote of knowledge flying from a knowledge book to the player it is given to; it is gone when
 * it reaches the player or after two seconds.
 */
package me.evrimex.thaumacont.gadomancy.knowledge;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

/**
 * A no-gravity entity that follow places at the centre of a block and aims at a player. Each
 * server tick it moves 0.3 blocks toward that player's eye position. It is removed when it has no
 * target, when life runs out, or when the distance test drops below 1. Only life is saved, not the
 * target, so a mote loaded from disk is removed on its first server tick.
 */
public class HeldResearchEntity extends Entity {
    private Player target;
    /**
     * 40 ticks, two seconds at 20 ticks per second; the counter drops before each check, so at
     * most 39 moves happen.
     */
    private int life = 40;

    public HeldResearchEntity(EntityType<? extends HeldResearchEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public void follow(BlockPos from, Player player) {
        m_146884_(Vec3.m_82512_(from));
        target = player;
    }

    @Override public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (target == null || --life <= 0 || m_20280_(target) < 1) { m_146870_(); return; }
        // The offset to the eyes is normalised and then scaled, so every step has length 0.3
        // whatever the distance.
        Vec3 step = target.m_146892_().m_82546_(m_20182_()).m_82541_().m_82490_(0.3);
        m_146884_(m_20182_().m_82549_(step));
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) { life = tag.m_128451_("Life"); }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128405_("Life", life); }

    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
}

/*
 * The shield of the shield focus: a large wall that follows its owner while the owner keeps the
 * wand in use, pushes away what comes near and stops what hits it. Once the owner lets go, or is
 * gone, the next tick removes it.
 */
package me.evrimex.thaumacont.emt.focus;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public class ShieldEntity extends Entity {
    private Player owner;

    public ShieldEntity(EntityType<ShieldEntity> type, Level level) {
        super(type, level);
    }

    public ShieldEntity(Level level, Player owner) {
        this(ElectroMagicTools.SHIELD_ENTITY.get(), level);
        this.owner = owner;
        m_146884_(owner.m_20182_());
    }

    public Player owner() {
        return owner;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        if (m_9236_().f_46443_) return;
        if (owner == null || !owner.m_6084_() || !owner.m_6117_()) {
            m_146870_();
            return;
        }
        m_146884_(owner.m_20182_());
    }

    /** Pushes the other entity straight away from the shield's centre, half a block a tick, and marks the push to be sent to its client. */
    @Override
    public void m_7334_(Entity other) {
        if (other == owner) return;
        Vec3 away = other.m_20182_().m_82546_(m_20182_());
        if (away.m_82556_() < 1.0E-4) return;
        other.m_20256_(other.m_20184_().m_82549_(away.m_82541_().m_82490_(0.5D)));
        other.f_19864_ = true;
    }

    @Override public boolean m_6087_() { return true; }
    @Override public boolean m_5829_() { return true; }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
}

/*
 * Ethereal shackles: a short-lived binding thrown by the crimson cult.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * Keeps no synced data and saves nothing beyond the base entity, so the only thing it does is
 * vanish after a fixed time.
 */
public class EtherealShackles extends Entity {
    public EtherealShackles(EntityType<? extends EtherealShackles> type, Level level) { super(type, level); }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}

    @Override public void m_8119_() {
        super.m_8119_();
        // The server discards it once it has ticked 200 times, about ten seconds. The client-side
        // check keeps clients from removing it on their own.
        if (!m_9236_().f_46443_ && f_19797_ >= 200) m_146870_();
    }

    /**
     * Clients spawn it from the standard add-entity packet.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
}

/*
 * The material peeler: a device entity that stays where it is placed.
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
 * Unlike the short-lived entities, it has no tick override, so it stays until something else
 * removes it. It syncs and saves no fields of its own.
 */
public class MaterialPeeler extends Entity {
    public MaterialPeeler(EntityType<? extends MaterialPeeler> type, Level level) { super(type, level); }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) {}
    @Override protected void m_7380_(CompoundTag tag) {}

    /**
     * Clients spawn it from the standard add-entity packet.
     */
    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
}

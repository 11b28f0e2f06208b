/*
 * A mote of essentia carried up an aura pylon: it rises one block a second from where it appears
 * and is gone after its lifetime. It keeps its aspect for those who see it.
 */
package me.evrimex.thaumacont.gadomancy.aura;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

public class HeldEssenceEntity extends Entity {
    private String aspect = "";
    private int life = 40;

    public HeldEssenceEntity(EntityType<? extends HeldEssenceEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    public String aspect() { return aspect; }

    @Override public void m_8119_() {
        super.m_8119_();
        m_6034_(m_20185_(), m_20186_() + 0.05, m_20189_());
        if (!m_9236_().f_46443_ && --life <= 0) m_146870_();
    }

    @Override protected void m_8097_() {}
    @Override protected void m_7378_(CompoundTag tag) { aspect = tag.m_128461_("Aspect"); life = tag.m_128451_("Life"); }
    @Override protected void m_7380_(CompoundTag tag) { tag.m_128359_("Aspect", aspect); tag.m_128405_("Life", life); }
    @Override public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }
}

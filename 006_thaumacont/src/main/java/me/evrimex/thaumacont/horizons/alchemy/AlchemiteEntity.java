/*
 * Primed alchemite: it burns for FUSE ticks and then blows up with twice the strength of TNT.
 */
package me.evrimex.thaumacont.horizons.alchemy;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;

/**
 * The fuse is the only saved state. Reloading resumes the countdown from the stored value.
 */
public final class AlchemiteEntity extends Entity {
    /**
     * At 20 ticks a second this is four seconds.
     */
    public static final int FUSE = 80;
    public static final float POWER = 8.0F;
    private int fuse = FUSE;

    public AlchemiteEntity(EntityType<? extends AlchemiteEntity> type, Level level) {
        super(type, level);
    }

    public AlchemiteEntity(Level level, double x, double y, double z) {
        this(Horizons.ALCHEMITE_ENTITY.get(), level);
        m_6034_(x, y, z);
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        // The fuse is decremented before the test. A fresh entity therefore explodes on its 80th
        // tick, and one loaded from a tag without "Fuse" reads 0 and explodes on its first tick.
        if (--fuse > 0) return;
        // The entity is removed on both sides, but only the server creates the explosion.
        m_146870_();
        // The blast is centred half a block above the entity's feet.
        if (!m_9236_().f_46443_) m_9236_().m_254849_(this, m_20185_(), m_20186_() + 0.5, m_20189_(), POWER, Level.ExplosionInteraction.TNT);
    }

    @Override
    protected void m_8097_() {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() { return new ClientboundAddEntityPacket(this); }

    @Override
    protected void m_7378_(CompoundTag tag) { fuse = tag.m_128451_("Fuse"); }

    @Override
    protected void m_7380_(CompoundTag tag) { tag.m_128405_("Fuse", fuse); }
}

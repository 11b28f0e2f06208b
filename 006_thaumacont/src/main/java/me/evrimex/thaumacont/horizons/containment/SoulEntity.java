/*
 * A soul drawn out of a creature: it drifts slowly upwards, remembers the creature it came from
 * and fades after a minute unless a soul device takes it in first (absorb).
 */
package me.evrimex.thaumacont.horizons.containment;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.Packet;
import net.minecraft.network.protocol.game.ClientGamePacketListener;
import net.minecraft.network.protocol.game.ClientboundAddEntityPacket;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.AABB;

public final class SoulEntity extends Entity {
    public static final int LIFETIME = 1200;
    private String source = "";

    public SoulEntity(EntityType<? extends SoulEntity> type, Level level) {
        super(type, level);
        m_20242_(true);
    }

    /** A soul of the given creature at its eyes. */
    public static SoulEntity of(Entity creature) {
        SoulEntity soul = new SoulEntity(Horizons.SOUL.get(), creature.m_9236_());
        soul.source = String.valueOf(net.minecraftforge.registries.ForgeRegistries.ENTITY_TYPES.getKey(creature.m_6095_()));
        soul.m_6034_(creature.m_20185_(), creature.m_20188_(), creature.m_20189_());
        return soul;
    }

    public String source() { return source; }

    /** Takes in every soul within radius of the block centre; the number taken. */
    public static int absorb(Level level, BlockPos center, double radius) {
        int taken = 0;
        for (SoulEntity soul : level.m_45976_(SoulEntity.class, new AABB(center).m_82400_(radius))) {
            if (!soul.m_6084_()) continue;
            soul.m_146870_();
            taken++;
        }
        return taken;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        m_6034_(m_20185_(), m_20186_() + 0.01, m_20189_());
        if (!m_9236_().f_46443_ && f_19797_ > LIFETIME) m_146870_();
    }

    @Override
    protected void m_8097_() {}

    @Override
    public Packet<ClientGamePacketListener> m_5654_() {
        return new ClientboundAddEntityPacket(this);
    }

    @Override
    protected void m_7378_(CompoundTag tag) {
        source = tag.m_128461_("Source");
        f_19797_ = tag.m_128451_("Age");
    }

    @Override
    protected void m_7380_(CompoundTag tag) {
        tag.m_128359_("Source", source);
        tag.m_128405_("Age", f_19797_);
    }
}

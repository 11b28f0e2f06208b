/*
 * A vortex. One bound to a gateway link carries players who step in through the gateway. A free
 * vortex draws loose items within four blocks towards itself and collapses after LIFETIME ticks,
 * unless it is stable (set down from a stable vortex, or held by a vortex stabilizer beside it).
 */
package me.evrimex.thaumacont.horizons.plane;

import java.util.UUID;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class VortexEntity extends BlockEntity {
    public static final int LIFETIME = 600;
    private UUID link;
    private boolean stable;
    private int age;

    public VortexEntity(BlockPos pos, BlockState state) {
        super(Horizons.VORTEX_ENTITY.get(), pos, state);
    }

    public UUID link() { return link; }
    public boolean stable() { return stable; }

    public void bind(UUID link) {
        this.link = link;
        m_6596_();
    }

    public void stabilize() {
        if (stable) return;
        stable = true;
        m_6596_();
    }

    public void tick() {
        if (link != null) return;
        Vec3 centre = Vec3.m_82512_(f_58858_);
        for (ItemEntity item : f_58857_.m_45976_(ItemEntity.class, new AABB(f_58858_).m_82400_(4.0)))
            item.m_20256_(item.m_20184_().m_82549_(centre.m_82546_(item.m_20182_()).m_82541_().m_82490_(0.05)));
        if (!stable && ++age >= LIFETIME) f_58857_.m_7471_(f_58858_, false);
    }

    @Override
    protected void m_183515_(CompoundTag tag) {
        super.m_183515_(tag);
        if (link != null) tag.m_128362_("Link", link);
        tag.m_128379_("Stable", stable);
        tag.m_128405_("Age", age);
    }

    @Override
    public void m_142466_(CompoundTag tag) {
        super.m_142466_(tag);
        link = tag.m_128403_("Link") ? tag.m_128342_("Link") : null;
        stable = tag.m_128471_("Stable");
        age = tag.m_128451_("Age");
    }
}

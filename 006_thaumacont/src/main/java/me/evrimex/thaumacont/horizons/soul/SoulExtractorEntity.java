/*
 * The soul extractor: every second it hurts a creature standing on it with magic, and a creature
 * that dies of it leaves its soul behind. Players are never touched.
 */
package me.evrimex.thaumacont.horizons.soul;

import me.evrimex.thaumacont.horizons.Horizons;
import me.evrimex.thaumacont.horizons.containment.SoulEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;

public final class SoulExtractorEntity extends BlockEntity {
    public SoulExtractorEntity(BlockPos pos, BlockState state) {
        super(Horizons.SOUL_EXTRACTOR_ENTITY.get(), pos, state);
    }

    public void tick() {
        if (f_58857_.m_46467_() % 20 != 0) return;
        AABB above = new AABB(f_58858_.m_7494_()).m_82363_(0, 1, 0);
        for (LivingEntity creature : f_58857_.m_45976_(LivingEntity.class, above)) {
            if (creature instanceof Player || !creature.m_6084_()) continue;
            creature.m_6469_(creature.m_269291_().m_269425_(), 2.0F);
            if (!creature.m_6084_()) f_58857_.m_7967_(SoulEntity.of(creature));
        }
    }
}

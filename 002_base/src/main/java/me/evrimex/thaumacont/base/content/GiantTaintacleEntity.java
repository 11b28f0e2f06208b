/*
 * The great taintacle, a boss-strength tendril. It reaches twice as far as a grown taintacle and
 * every 100 ticks while fighting raises two small taintacles around its target (at most six).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.attributes.AttributeSupplier;
import net.minecraft.world.entity.ai.attributes.Attributes;
import net.minecraft.world.level.Level;

/**
 * Taintacle with raised attribute values, a fixed size factor of 2, and a periodic spawn of
 * SmallTaintacleEntity around its current target.
 */
public class GiantTaintacleEntity extends TaintacleEntity {
    public GiantTaintacleEntity(EntityType<? extends GiantTaintacleEntity> type, Level level) {
        super(type, level);
        this.f_21364_ = 50;
    }

    public static AttributeSupplier.Builder attributes() {
        return TaintacleEntity.attributes().m_22268_(Attributes.f_22276_, 175.0).m_22268_(Attributes.f_22281_, 9.0)
                .m_22268_(Attributes.f_22284_, 6.0).m_22268_(Attributes.f_22277_, 32.0);
    }

    @Override
    public float sizeFactor() {
        // A fixed 2.0 in place of the parent's factor.
        return 2.0F;
    }

    @Override
    public void m_8119_() {
        super.m_8119_();
        LivingEntity target = m_5448_();
        // Runs only on the server, only with a target, and only when the entity's age in ticks is
        // a multiple of 100. So the first pair can come on any tick up to 100 after a target is
        // taken.
        if (!(m_9236_() instanceof ServerLevel level) || target == null || f_19797_ % 100 != 0) return;
        // Counts every small taintacle within 16 blocks of its box, whoever spawned it. The check
        // runs once before the pair is spawned, so five present become seven.
        if (level.m_45976_(SmallTaintacleEntity.class, m_20191_().m_82400_(16.0)).size() >= 6) return;
        for (int i = 0; i < 2; i++) {
            SmallTaintacleEntity small = TCEntities.TAINTACLE_SMALL.get().m_20615_(level);
            // Creation can give null; that spawn is then skipped and the next one is tried.
            if (small == null) continue;
            // Each one is placed 2 blocks or less from the target on x and z, at the target's feet
            // height, with no check for room.
            small.m_7678_(target.m_20185_() + f_19796_.m_188503_(5) - 2, target.m_20186_(), target.m_20189_() + f_19796_.m_188503_(5) - 2, 0.0F, 0.0F);
            small.m_6710_(target);
            level.m_7967_(small);
        }
    }
}

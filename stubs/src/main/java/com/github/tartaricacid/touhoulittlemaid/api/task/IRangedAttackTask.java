// Stand-in for Touhou Little Maid's IRangedAttackTask: a fighting job that attacks from a distance; called members only.
package com.github.tartaricacid.touhoulittlemaid.api.task;

import java.util.Comparator;
import java.util.Optional;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.monster.Monster;

public interface IRangedAttackTask extends IMaidTask {
    void performRangedAttack(EntityMaid maid, LivingEntity target, float distance);

    /** The nearest monster within 16 blocks that the maid may attack. */
    static Optional<? extends LivingEntity> findFirstValidAttackTarget(EntityMaid maid) {
        return maid.m_9236_().m_45976_(Monster.class, maid.m_20191_().m_82400_(16.0)).stream()
                .filter(maid::m_6779_).min(Comparator.comparingDouble(maid::m_20280_));
    }
}

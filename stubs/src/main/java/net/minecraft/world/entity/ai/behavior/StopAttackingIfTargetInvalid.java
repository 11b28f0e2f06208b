// Stand-in for Minecraft's StopAttackingIfTargetInvalid: forgets the attack target once it is dead or fails the test.
package net.minecraft.world.entity.ai.behavior;

import java.util.Map;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public final class StopAttackingIfTargetInvalid {
    private StopAttackingIfTargetInvalid() {}

    public static <E extends LivingEntity> BehaviorControl<E> m_257990_(Predicate<LivingEntity> stopWhen) {
        return new Behavior<E>(Map.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_PRESENT), 1) {
            @Override
            protected void m_6735_(ServerLevel level, E entity, long time) {
                entity.m_6274_().m_21952_(MemoryModuleType.f_26372_).ifPresent(target -> {
                    // Only death and the test end it here; Minecraft's also drops a target the
                    // entity can no longer attack or one in another level.
                    if (!target.m_6084_() || stopWhen.test(target)) entity.m_6274_().m_21936_(MemoryModuleType.f_26372_);
                });
            }
        };
    }
}

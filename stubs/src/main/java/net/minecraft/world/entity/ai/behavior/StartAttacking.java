// Stand-in for Minecraft's StartAttacking: remembers an attack target when the entity may fight and a target is found.
package net.minecraft.world.entity.ai.behavior;

import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public final class StartAttacking {
    private StartAttacking() {}

    public static <E extends LivingEntity> BehaviorControl<E> m_257741_(Predicate<E> canAttack, Function<E, Optional<? extends LivingEntity>> targetFinder) {
        return new Behavior<E>(Map.of(MemoryModuleType.f_26372_, MemoryStatus.VALUE_ABSENT), 1) {
            @Override
            protected boolean m_6114_(ServerLevel level, E entity) { return canAttack.test(entity); }

            @Override
            protected void m_6735_(ServerLevel level, E entity, long time) {
                // Starts even when no target is found and leaves the can't-reach memory set;
                // Minecraft's fails the start then and erases that memory.
                targetFinder.apply(entity).filter(entity::m_6779_).ifPresent(target -> entity.m_6274_().m_21879_(MemoryModuleType.f_26372_, target));
            }
        };
    }
}

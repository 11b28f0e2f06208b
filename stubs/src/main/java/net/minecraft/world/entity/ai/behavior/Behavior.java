// Stand-in for Minecraft's Behavior: a brain behaviour that starts when its memory needs are met and runs for a limited time.
package net.minecraft.world.entity.ai.behavior;

import java.util.Map;

import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;
import net.minecraft.world.entity.ai.memory.MemoryStatus;

public abstract class Behavior<E extends LivingEntity> implements BehaviorControl<E> {
    public enum Status { STOPPED, RUNNING }

    protected final Map<MemoryModuleType<?>, MemoryStatus> f_22522_;
    private final int maxDuration;
    private Status status = Status.STOPPED;
    private long endTimestamp;

    public Behavior(Map<MemoryModuleType<?>, MemoryStatus> entryCondition) { this(entryCondition, 60); }

    public Behavior(Map<MemoryModuleType<?>, MemoryStatus> entryCondition, int duration) {
        this.f_22522_ = entryCondition;
        this.maxDuration = duration;
    }

    @Override public Status m_22536_() { return status; }

    @Override
    public final boolean m_22554_(ServerLevel level, E entity, long time) {
        for (var need : f_22522_.entrySet()) {
            boolean present = entity.m_6274_().m_21874_(need.getKey());
            // A REGISTERED need always counts as met in this stub, while Minecraft's brain checks
            // that the memory type is registered for the entity.
            if (need.getValue() == MemoryStatus.VALUE_PRESENT && !present || need.getValue() == MemoryStatus.VALUE_ABSENT && present) return false;
        }
        if (!m_6114_(level, entity)) return false;
        status = Status.RUNNING;
        endTimestamp = time + maxDuration;
        m_6735_(level, entity, time);
        return true;
    }

    @Override
    public final void m_22558_(ServerLevel level, E entity, long time) {
        if (time <= endTimestamp && m_6737_(level, entity, time)) m_6725_(level, entity, time);
        else m_22562_(level, entity, time);
    }

    @Override
    public final void m_22562_(ServerLevel level, E entity, long time) {
        status = Status.STOPPED;
        m_6732_(level, entity, time);
    }

    protected boolean m_6114_(ServerLevel level, E entity) { return true; }
    protected void m_6735_(ServerLevel level, E entity, long time) {}
    protected void m_6725_(ServerLevel level, E entity, long time) {}
    protected void m_6732_(ServerLevel level, E entity, long time) {}
    protected boolean m_6737_(ServerLevel level, E entity, long time) { return false; }
}

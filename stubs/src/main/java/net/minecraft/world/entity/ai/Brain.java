// Stand-in for Minecraft's Brain: a living entity's memories.
package net.minecraft.world.entity.ai;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.ai.memory.MemoryModuleType;

/**
 * Keeps any memory type without expiry; Minecraft's Brain keeps only registered types.
 */
public class Brain<E extends LivingEntity> {
    private final Map<MemoryModuleType<?>, Object> memories = new HashMap<>();

    public boolean m_21874_(MemoryModuleType<?> type) { return memories.get(type) != null; }

    @SuppressWarnings("unchecked")
    public <U> Optional<U> m_21952_(MemoryModuleType<U> type) { return Optional.ofNullable((U) memories.get(type)); }

    public <U> void m_21879_(MemoryModuleType<U> type, U value) { memories.put(type, value); }

    public void m_21936_(MemoryModuleType<?> type) { memories.remove(type); }
}

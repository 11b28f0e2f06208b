/*
 * Addon golems: a custom task installs its goals on a golem that is configured with it; configure
 * sets a golem's custom material, task and appearance and installs the task's goals; data stores
 * an addon's data on the golem.
 */
package me.evrimex.thaumacont.base.api.golems;

import java.util.Map;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;

import me.evrimex.thaumacont.base.content.GolemEntity;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.goal.GoalSelector;

public final class GolemApi {
    /** Installs a task's goals and target goals. */
    @FunctionalInterface
    public interface Task {
        void install(GolemEntity golem, GoalSelector goals, GoalSelector targets);
    }

    private static final Map<ResourceLocation, Task> TASKS = new ConcurrentHashMap<>();

    private GolemApi() {}

    public static void registerTask(ResourceLocation id, Task task) {
        if (TASKS.putIfAbsent(id, task) != null) throw new IllegalArgumentException("Duplicate golem task " + id);
    }

    public static Optional<Task> task(ResourceLocation id) { return id == null ? Optional.empty() : Optional.ofNullable(TASKS.get(id)); }

    public static void configure(GolemEntity golem, ResourceLocation material, ResourceLocation task, ResourceLocation appearance) {
        golem.configuration().custom(material, task, appearance);
        task(task).ifPresent(t -> t.install(golem, golem.f_21345_, golem.f_21346_));
    }

    public static void data(GolemEntity golem, ResourceLocation key, CompoundTag data) { golem.configuration().addonData(key, data); }
}

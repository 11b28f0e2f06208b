// Stand-in for Touhou Little Maid's TaskManager: the maid tasks by id, which the extensions add and a player picks from.
package com.github.tartaricacid.touhoulittlemaid.entity.task;

import com.github.tartaricacid.touhoulittlemaid.api.task.IMaidTask;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Optional;
import net.minecraft.resources.ResourceLocation;

public final class TaskManager {
    private static final Map<ResourceLocation, IMaidTask> TASKS = new LinkedHashMap<>();

    public void add(IMaidTask task) {
        if (TASKS.putIfAbsent(task.getUid(), task) != null) throw new IllegalArgumentException("Maid task already added: " + task.getUid());
    }

    public static Optional<IMaidTask> findTask(ResourceLocation uid) { return Optional.ofNullable(TASKS.get(uid)); }
}

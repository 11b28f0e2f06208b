// Stand-in for Touhou Little Maid's IMaidTask: a job a maid can be given, known by its id, with its brain behaviours; called members only.
package com.github.tartaricacid.touhoulittlemaid.api.task;

import com.github.tartaricacid.touhoulittlemaid.entity.passive.EntityMaid;
import com.mojang.datafixers.util.Pair;
import java.util.List;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.ai.behavior.BehaviorControl;

public interface IMaidTask {
    ResourceLocation getUid();

    /** The behaviours of the maid's brain while she has this task. */
    default List<Pair<Integer, BehaviorControl<? super EntityMaid>>> createBrainTasks(EntityMaid maid) { return List.of(); }
}

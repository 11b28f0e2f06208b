/*
 * The Touhou Little Maid extension: Touhou Little Maid loads it and it adds the wand combat task
 * (MaidWandTask), which a player can then give a maid.
 */
package me.evrimex.thaumacont.omniverse.compat.maid;

import com.github.tartaricacid.touhoulittlemaid.api.ILittleMaid;
import com.github.tartaricacid.touhoulittlemaid.api.LittleMaidExtension;
import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;

@LittleMaidExtension
public final class MaidExtension implements ILittleMaid {
    @Override
    public void addMaidTask(TaskManager manager) {
        manager.add(new MaidWandTask());
    }
}

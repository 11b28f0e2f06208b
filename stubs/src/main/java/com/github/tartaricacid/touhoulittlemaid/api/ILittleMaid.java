// Stand-in for Touhou Little Maid's ILittleMaid: an extension that adds maid tasks; called members only.
package com.github.tartaricacid.touhoulittlemaid.api;

import com.github.tartaricacid.touhoulittlemaid.entity.task.TaskManager;

public interface ILittleMaid {
    default void addMaidTask(TaskManager manager) {}
}

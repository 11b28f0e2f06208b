// Stand-in for Touhou Little Maid's IMaidTask: a job a maid can be given, known by its id; called members only.
package com.github.tartaricacid.touhoulittlemaid.api.task;

import net.minecraft.resources.ResourceLocation;

public interface IMaidTask {
    ResourceLocation getUid();
}

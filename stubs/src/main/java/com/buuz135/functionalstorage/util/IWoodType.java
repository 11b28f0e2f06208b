// Stand-in for Functional Storage's IWoodType: a wood that drawers can be made of; called members only.
package com.buuz135.functionalstorage.util;

import net.minecraft.world.level.block.Block;

public interface IWoodType {
    String getName();

    Block getWood();

    Block getPlanks();
}

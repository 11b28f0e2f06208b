// Stand-in for Minecraft's StandingAndWallBlockItem: places a standing block, or its wall form on a wall.
package net.minecraft.world.item;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;

public class StandingAndWallBlockItem extends BlockItem {
    protected final Block f_43246_;

    public StandingAndWallBlockItem(Block standing, Block wall, Properties properties, Direction attachment) {
        super(standing, properties);
        this.f_43246_ = wall;
    }
}

// Stand-in for Minecraft's HangingSignItem: places a ceiling hanging sign, or a wall hanging sign against a wall.
package net.minecraft.world.item;

import net.minecraft.world.level.block.Block;

public class HangingSignItem extends StandingAndWallBlockItem {
    public HangingSignItem(Block hanging, Block wall, Item.Properties properties) { super(hanging, wall, properties, net.minecraft.core.Direction.UP); }
}

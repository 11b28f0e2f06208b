// Stand-in for Minecraft's WallSignBlock: a sign on a wall, of a wood type; the stand-in block behaves as a plain block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class WallSignBlock extends Block {
    public WallSignBlock(Properties properties, net.minecraft.world.level.block.state.properties.WoodType type) { super(properties); }
}

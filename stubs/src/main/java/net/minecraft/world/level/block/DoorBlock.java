// Stand-in for Minecraft's DoorBlock: a two-block door of a block set; the stand-in block behaves as a plain block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class DoorBlock extends Block {
    public DoorBlock(Properties properties, net.minecraft.world.level.block.state.properties.BlockSetType type) { super(properties); }
}

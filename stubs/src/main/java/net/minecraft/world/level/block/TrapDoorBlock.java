// Stand-in for Minecraft's TrapDoorBlock: a trapdoor of a block set; the stand-in block behaves as a plain block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class TrapDoorBlock extends Block {
    public TrapDoorBlock(Properties properties, net.minecraft.world.level.block.state.properties.BlockSetType type) { super(properties); }
}

// Stand-in for Minecraft's FenceBlock: a fence that connects to its neighbours; the stand-in block behaves as a plain block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class FenceBlock extends Block {
    public FenceBlock(Properties properties) { super(properties); }
}

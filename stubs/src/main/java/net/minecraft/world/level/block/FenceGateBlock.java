// Stand-in for Minecraft's FenceGateBlock: a fence gate of a wood type; the stand-in block behaves as a plain block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class FenceGateBlock extends Block {
    public FenceGateBlock(Properties properties, net.minecraft.world.level.block.state.properties.WoodType type) { super(properties); }
}

// Stand-in for Minecraft's StandingSignBlock: a free-standing sign of a wood type; the stand-in block behaves as a plain block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class StandingSignBlock extends Block {
    public StandingSignBlock(Properties properties, net.minecraft.world.level.block.state.properties.WoodType type) { super(properties); }
}

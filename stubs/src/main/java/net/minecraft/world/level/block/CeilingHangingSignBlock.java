// Stand-in for Minecraft's CeilingHangingSignBlock: a sign hanging from a ceiling, of a wood type; the stand-in block behaves as a plain block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class CeilingHangingSignBlock extends Block {
    public CeilingHangingSignBlock(Properties properties, net.minecraft.world.level.block.state.properties.WoodType type) { super(properties); }
}

// Stand-in for Minecraft's ButtonBlock: a button of a block set that stays pressed for some ticks; the stand-in block behaves as a plain block.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockBehaviour.Properties;

public class ButtonBlock extends Block {
    public ButtonBlock(Properties properties, net.minecraft.world.level.block.state.properties.BlockSetType type, int ticksToStayPressed, boolean arrowsCanPress) { super(properties); }
}

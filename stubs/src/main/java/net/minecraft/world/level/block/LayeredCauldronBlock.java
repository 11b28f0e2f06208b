// Stand-in for Minecraft's LayeredCauldronBlock: a cauldron holding one to three levels; called members only.
package net.minecraft.world.level.block;

import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;

public class LayeredCauldronBlock extends Block {
    public static final IntegerProperty f_153514_ = IntegerProperty.m_61631_("level", 1, 3);
    public LayeredCauldronBlock(Properties properties) { super(properties); m_49959_(m_49965_().m_61090_().m_61124_(f_153514_, 1)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_153514_); }
}

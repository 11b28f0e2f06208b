// Stand-in for Tinkers' Construct's IsEffectiveModule: a tool is effective on blocks that need no special tool; called members only.
package slimeknights.tconstruct.library.tools.definition.module.mining;

import net.minecraft.world.level.block.state.BlockState;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

public class IsEffectiveModule implements IsEffectiveToolHook {
    @Override public boolean isToolEffective(IToolStackView tool, BlockState state) { return !state.m_60834_(); }
}

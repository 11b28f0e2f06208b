// Stand-in for Tinkers' Construct's AreaOfEffectIterator: which blocks around a mined one a tool also affects; called members only.
package slimeknights.tconstruct.library.tools.definition.module.aoe;

import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;
import slimeknights.tconstruct.library.tools.definition.module.mining.IsEffectiveToolHook;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

public interface AreaOfEffectIterator {
    enum AOEMatchType { BREAKING, TRANSFORM }

    /** Breaking takes blocks the tool is effective on; transforming takes any block that is not air. */
    static Predicate<BlockPos> defaultBlockPredicate(IToolStackView tool, UseOnContext context, AOEMatchType type) {
        Level level = context.m_43725_();
        return pos -> {
            BlockState state = level.m_8055_(pos);
            return !state.m_60795_() && (type == AOEMatchType.TRANSFORM || IsEffectiveToolHook.isEffective(tool, state));
        };
    }
}

// Stand-in for Tinkers' Construct's IsEffectiveToolHook: whether a tool mines a block well; called members only.
package slimeknights.tconstruct.library.tools.definition.module.mining;

import net.minecraft.world.level.block.state.BlockState;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

public interface IsEffectiveToolHook {
    boolean isToolEffective(IToolStackView tool, BlockState state);

    /** Without a tool definition at hand, a block that needs no tool counts as effective. */
    static boolean isEffective(IToolStackView tool, BlockState state) {
        return new IsEffectiveModule().isToolEffective(tool, state);
    }
}

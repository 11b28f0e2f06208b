// Stand-in for Tinkers' Construct's BoxAOEIterator: a box of blocks around the mined one; called members only.
package slimeknights.tconstruct.library.tools.definition.module.aoe;

import java.util.ArrayList;
import java.util.List;
import java.util.function.Predicate;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.context.UseOnContext;
import slimeknights.tconstruct.library.tools.nbt.IToolStackView;

public class BoxAOEIterator implements AreaOfEffectIterator {
    private final int radius;

    public BoxAOEIterator(int radius) { this.radius = radius; }

    /** The other blocks of the box around the clicked one that the predicate accepts. */
    public static List<BlockPos> calculate(IToolStackView tool, UseOnContext context, int radius, AOEMatchType type) {
        Predicate<BlockPos> accepts = AreaOfEffectIterator.defaultBlockPredicate(tool, context, type);
        BlockPos center = context.m_8083_();
        List<BlockPos> found = new ArrayList<>();
        for (BlockPos pos : BlockPos.m_121940_(center.m_7918_(-radius, -radius, -radius), center.m_7918_(radius, radius, radius)))
            if (!pos.equals(center) && accepts.test(pos)) found.add(pos.m_7949_());
        return found;
    }
}

/*
 * The recombinator: set on an aura node, every 40 ticks it joins one point each of two aspects the
 * node holds into one point of the compound aspect made of them, when the node has room for it.
 * Its pearl bobs while it works.
 */
package me.evrimex.thaumacont.horizons.node;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public final class RecombinatorEntity extends BlockEntity {
    private int count;
    private int previousCount;

    public RecombinatorEntity(BlockPos pos, BlockState state) {
        super(Horizons.RECOMBINATOR_ENTITY.get(), pos, state);
    }

    public float animationCount(float partialTick) {
        return previousCount + (count - previousCount) * partialTick;
    }

    public static void tick(Level level, BlockPos pos, BlockState state, RecombinatorEntity recombinator) {
        recombinator.previousCount = recombinator.count;
        if (!(level.m_7702_(pos.m_7495_()) instanceof AuraNodeBlockEntity node)) return;
        recombinator.count++;
        if (!level.f_46443_ && level.m_46467_() % 40 == 0) recombine(node);
    }

    /** Joins two held aspects into the first compound the node has room for; false when none fits. */
    public static boolean recombine(AuraNodeBlockEntity node) {
        AspectAmounts charge = node.aspects();
        AspectAmounts capacity = node.base();
        for (Aspect compound : capacity.aspects()) {
            if (compound.components().size() != 2 || charge.amount(compound) >= capacity.amount(compound)) continue;
            Aspect first = TCAspects.catalog().find(compound.components().get(0)).orElse(null);
            Aspect second = TCAspects.catalog().find(compound.components().get(1)).orElse(null);
            if (first == null || second == null || first.equals(second) && charge.amount(first) < 2) continue;
            if (charge.amount(first) < 1 || charge.amount(second) < 1) continue;
            node.take(first, 1);
            node.take(second, 1);
            node.addCharge(compound, 1);
            node.sync();
            return true;
        }
        return false;
    }
}

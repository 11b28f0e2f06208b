/*
 * A synthetic aura node: an aura node of its own block entity type, which starts empty with one
 * capacity in each primal when first set down and then fills as any node does.
 */
package me.evrimex.thaumacont.horizons.node;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeType;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;

public final class SyntheticNodeEntity extends AuraNodeBlockEntity {
    public static final int CAPACITY = 10;

    public SyntheticNodeEntity(BlockPos pos, BlockState state) {
        super(Horizons.SYNTHETIC_NODE_ENTITY.get(), pos, state);
    }

    public AspectAmounts capacity() { return base(); }

    /** Gives a node that has no capacity yet CAPACITY of each primal, empty. */
    public void seed() {
        if (!base().isEmpty()) return;
        AspectAmounts values = new AspectAmounts();
        for (Aspect primal : TCAspects.catalog().primals()) values.add(primal, CAPACITY);
        configure(values, AuraNodeType.NORMAL, null, "", true);
    }
}

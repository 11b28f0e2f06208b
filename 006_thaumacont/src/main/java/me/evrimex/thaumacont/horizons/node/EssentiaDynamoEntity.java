/*
 * The essentia dynamo: it burns one unit of essentia at a time from an essentia container touching
 * it, taking the container's first aspect, and glows in that aspect's colour.
 */
package me.evrimex.thaumacont.horizons.node;

import me.evrimex.thaumacont.base.api.aspects.IAspectContainer;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.state.BlockState;

public final class EssentiaDynamoEntity extends DynamoEntity {
    public EssentiaDynamoEntity(BlockPos pos, BlockState state) {
        super(Horizons.ESSENTIA_DYNAMO_ENTITY.get(), pos, state);
    }

    public static void tick(Level level, BlockPos pos, BlockState state, EssentiaDynamoEntity dynamo) {
        dynamo.tickDynamo();
    }

    @Override
    protected boolean draw() {
        for (Direction side : Direction.values()) {
            if (!(f_58857_.m_7702_(f_58858_.m_121945_(side)) instanceof IAspectContainer container)) continue;
            for (Aspect aspect : container.getAspects().unwrap().aspects()) {
                if (container.takeFromContainer(aspect, 1)) {
                    color = aspect.color();
                    return true;
                }
            }
        }
        return false;
    }
}

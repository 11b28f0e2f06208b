/*
 * The contraption that arcane machines (magnet, coupler) move with: a Create contraption of the
 * arcane_mobile type. It gathers the blocks joined to the place it is assembled
 * from; it moves without turning, so nothing on it is stabilised.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import com.simibubi.create.api.contraption.ContraptionType;
import com.simibubi.create.content.contraptions.AssemblyException;
import com.simibubi.create.content.contraptions.Contraption;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class ArcaneMovingStructure extends Contraption
{
    @Override
    public boolean assemble(Level level, BlockPos pos) throws AssemblyException
    {
        return searchMovedStructure(level, pos, null);
    }

    @Override
    public boolean canBeStabilized(Direction facing, BlockPos localPos)
    {
        return false;
    }

    @Override
    public ContraptionType getType()
    {
        return ArcaneCreateContent.STRUCTURE.get();
    }
}

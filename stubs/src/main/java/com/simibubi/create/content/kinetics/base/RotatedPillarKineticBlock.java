// Stand-in for Create's RotatedPillarKineticBlock: a kinetic block turning about one axis; called members only.
package com.simibubi.create.content.kinetics.base;

import net.minecraft.core.Direction;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public abstract class RotatedPillarKineticBlock extends Block {
    /**
     * A new property object here, unlike Create, where AXIS is the vanilla block-state axis
     * property.
     */
    public static final EnumProperty<Direction.Axis> AXIS = EnumProperty.m_61587_("axis", Direction.Axis.class);

    protected RotatedPillarKineticBlock(Properties properties) { super(properties); m_49959_(m_49966_().m_61124_(AXIS, Direction.Axis.Y)); }

    @Override protected void m_7926_(StateDefinition.Builder<Block, net.minecraft.world.level.block.state.BlockState> builder) { builder.m_61104_(AXIS); }
}

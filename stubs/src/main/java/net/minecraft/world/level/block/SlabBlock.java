// Stand-in for Minecraft's SlabBlock: a half block, bottom or top, that doubles when a second slab is placed in it; called members only.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.level.block.state.properties.SlabType;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class SlabBlock extends Block {
    public static final EnumProperty<SlabType> f_56353_ = EnumProperty.m_61587_("type", SlabType.class);
    /**
     * There is no waterlogged property here, while Minecraft's slab records water on placement and
     * clears it when the slab becomes double.
     */
    public SlabBlock(Properties properties) { super(properties); m_49959_(m_49966_().m_61124_(f_56353_, SlabType.BOTTOM)); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(f_56353_); }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return switch (state.m_61143_(f_56353_)) { case DOUBLE -> Shapes.m_83144_(); case TOP -> Shapes.m_83048_(0, 0.5, 0, 1, 1, 1); case BOTTOM -> Shapes.m_83048_(0, 0, 0, 1, 0.5, 1); };
    }
    @Override public BlockState m_5573_(BlockPlaceContext context) {
        BlockState there = context.m_43725_().m_8055_(context.m_8083_());
        if (there.m_60713_(this)) return there.m_61124_(f_56353_, SlabType.DOUBLE);
        Direction face = context.m_43719_();
        boolean top = face == Direction.DOWN || face != Direction.UP && context.m_43720_().f_82480_ - context.m_8083_().m_123342_() > 0.5;
        return m_49966_().m_61124_(f_56353_, top ? SlabType.TOP : SlabType.BOTTOM);
    }
}

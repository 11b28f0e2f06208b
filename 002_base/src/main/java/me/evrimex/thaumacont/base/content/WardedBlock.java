/*
 * A warded block (or warded glass): it looks like the block it hides and takes that block's shape,
 * but nobody can break it, and explosions do not move it. The owner lifts the ward with the
 * warding focus. queryOriginal lets renderers see the hidden block in place of the ward.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WardedBlock extends BaseEntityBlock {
    private final boolean glass;

    public WardedBlock(boolean glass) {
        super(glass ? BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_60918_(SoundType.f_56744_).m_60955_().m_222994_()
                : BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_60918_(SoundType.f_56742_).m_222994_());
        this.glass = glass;
    }
    public boolean glass() { return glass; }

    /** The state at pos, seeing through a ward to the block it hides. */
    public static BlockState queryOriginal(Level level, BlockPos pos) {
        return level.m_7702_(pos) instanceof WardedBlockEntity ward ? ward.original() : level.m_8055_(pos);
    }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        if (level.m_7702_(pos) instanceof WardedBlockEntity ward && !ward.original().m_60795_()) { VoxelShape shape = ward.original().m_60651_(level, pos, context); return shape.m_83281_() ? Shapes.m_83144_() : shape; }
        return Shapes.m_83144_();
    }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new WardedBlockEntity(pos, state); }
    /** Nobody mines a ward. */
    @Override public float m_5880_(BlockState state, Player player, BlockGetter level, BlockPos pos) { return 0; }
}

/*
 * The arcane pedestal: a stand for one item, ringed around an infusion matrix (or under it, as the
 * center). An empty hand takes the item; a held item puts one on an empty pedestal. Breaking it
 * drops the item.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * The pedestal keeps its one item in slot 0 of its block entity. A use first checks that the block
 * entity is a pedestal and that the player is allowed at this position. An empty hand then takes
 * the item out, and a held item puts one copy in. The item only moves where level.f_46443_ is
 * false, and removal spills the contents.
 */
public class ArcanePedestalBlock extends BaseEntityBlock {
    /**
     * Three boxes in sixteenths of a block make a full-height outline: a 12-wide base plate from 0
     * to 4, an 8-wide column from 4 to 12, and a 12-wide top plate from 12 to 16.
     */
    private static final VoxelShape SHAPE = Shapes.m_83124_(m_49796_(2, 0, 2, 14, 4, 14), m_49796_(4, 4, 4, 12, 12, 12), m_49796_(2, 12, 2, 14, 16, 14));

    public ArcanePedestalBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(2, 10).m_60918_(SoundType.f_56742_).m_60999_().m_60955_()); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ArcanePedestalBlockEntity(pos, state); }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!(level.m_7702_(pos) instanceof ArcanePedestalBlockEntity pedestal) || !level.m_7966_(player, pos)) return InteractionResult.PASS;
        var held = player.m_21120_(hand);
        var current = pedestal.m_8020_(0);
        if (held.m_41619_()) {
            // An empty hand on an empty pedestal passes, so the click can fall through to other
            // handling.
            if (current.m_41619_()) return InteractionResult.PASS;
            // If the player's inventory cannot take the item, it is dropped at the player instead.
            if (!level.f_46443_) { var taken = pedestal.m_8016_(0); if (!player.m_150109_().m_36054_(taken)) player.m_36176_(taken, false); }
        } else {
            // Passes when the slot is already occupied or refuses the held item.
            if (!current.m_41619_() || !pedestal.m_7013_(0, held)) return InteractionResult.PASS;
            // One item is copied in and the held stack shrinks by one, so a stack of 5 leaves 4.
            if (!level.f_46443_) { pedestal.m_6836_(0, held.m_255036_(1)); held.m_41774_(1); }
        }
        return InteractionResult.m_19078_(level.f_46443_);
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Contents spill only when the block changes to a different block, so a new state of the
        // same pedestal keeps its item.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof ArcanePedestalBlockEntity pedestal) Containers.m_19002_(level, pos, pedestal);
        super.m_6810_(state, level, pos, next, moving);
    }
}

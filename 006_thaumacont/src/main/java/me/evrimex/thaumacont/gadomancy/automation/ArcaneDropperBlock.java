/*
 * The arcane dropper: faces the way it was placed against, may be flipped a quarter turn, and on a
 * rising redstone signal throws one item of its 27 slots into the 3x3x3 space two blocks in front
 * of it (or the block right in front). Used by hand it opens as a chest does.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * The state stores a six-way FACING, the FLIPPED quarter turn and POWERED. POWERED is the last
 * redstone level seen, which is what lets the dropper fire only on a rising edge.
 */
public class ArcaneDropperBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;
    public static final BooleanProperty FLIPPED = BooleanProperty.m_61465_("flipped");
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public ArcaneDropperBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2, 10).m_60918_(SoundType.f_56736_).m_60955_());
        // The default state fixes flipped and powered as false. FACING keeps the property's own
        // default until placement sets it.
        m_49959_(m_49966_().m_61124_(FLIPPED, false).m_61124_(POWERED, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING, FLIPPED, POWERED); }
    @Override public BlockState m_5573_(BlockPlaceContext context) {
        // Faces the clicked face, so a dropper placed on top of a block faces up. FLIPPED is true
        // when the placing player looks along the east-west axis, for example facing east.
        return m_49966_().m_61124_(FACING, context.m_43719_()).m_61124_(FLIPPED, context.m_8125_().m_122434_() == net.minecraft.core.Direction.Axis.X);
    }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ArcaneDropperBlockEntity(pos, state); }

    @Override public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos from, boolean moving) {
        // Acts only when the signal differs from the stored POWERED, so a steady signal and
        // repeated neighbour updates do nothing.
        boolean powered = level.m_276867_(pos);
        if (powered == state.m_61143_(POWERED)) return;
        // Flag 4 alone stores the new state without notifying neighbours, so recording the edge
        // does not start more neighbour updates.
        level.m_7731_(pos, state.m_61124_(POWERED, powered), 4);
        // Only a rising edge throws an item; a falling edge just records the unpowered state.
        if (powered && level.m_7702_(pos) instanceof ArcaneDropperBlockEntity dropper) dropper.drop();
    }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu opens only on the server. On the client, sidedSuccess still reports success so
        // the use is not passed on.
        if (player instanceof ServerPlayer server && level.m_7702_(pos) instanceof ArcaneDropperBlockEntity dropper) NetworkHooks.openScreen(server, dropper, pos);
        return InteractionResult.m_19078_(level.f_46443_);
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Spills all slots only when the block becomes a different block, and before super removes
        // the block entity.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof ArcaneDropperBlockEntity dropper) Containers.m_19002_(level, pos, dropper);
        super.m_6810_(state, level, pos, next, moving);
    }
}

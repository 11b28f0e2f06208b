/*
 * The infusion claw: holds a wand and, on a rising redstone signal, uses it on the infusion matrix
 * below it as its owner would. Used by hand it opens its wand slot.
 */
package me.evrimex.thaumacont.gadomancy.claw;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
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
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Block half of the infusion claw: it turns placement, redstone edges and clicks into calls on its
 * block entity, and it spills the wand slot when the block is removed.
 */
public class InfusionClawBlock extends BaseEntityBlock {
    /**
     * Holds the redstone signal last seen, so a neighbour update that leaves the signal unchanged
     * can be told apart from a real edge.
     */
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public InfusionClawBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2, 10).m_60918_(SoundType.f_56743_).m_60955_());
        // Starts unpowered, so the first powered neighbour update counts as a rising edge.
        m_49959_(m_49966_().m_61124_(POWERED, false));
    }

    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(POWERED); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new InfusionClawEntity(pos, state); }

    @Override public void m_6402_(Level level, BlockPos pos, BlockState state, LivingEntity placer, ItemStack stack) {
        // Only a player placer sets the owner; any other placer leaves the block entity's default
        // profile in place.
        if (placer instanceof Player player && level.m_7702_(pos) instanceof InfusionClawEntity claw) claw.owner(player.m_36316_());
    }
    @Override public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbour, BlockPos from, boolean moving) {
        boolean powered = level.m_276867_(pos);
        // Returning early on an unchanged signal means a steady signal triggers the claw once, not
        // on every neighbour update.
        if (powered == state.m_61143_(POWERED)) return;
        // The new signal is stored before use runs. For example, going from off to on stores true
        // and calls use; going from on to off stores false and does nothing else.
        level.m_7731_(pos, state.m_61124_(POWERED, powered), 4);
        if (powered && level.m_7702_(pos) instanceof InfusionClawEntity claw) claw.use();
    }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Only the server side opens the menu; the position is written into the opening data for
        // the client's copy of the menu.
        if (player instanceof ServerPlayer server && level.m_7702_(pos) instanceof InfusionClawEntity claw) NetworkHooks.openScreen(server, claw, pos);
        // Both sides report the click as handled, so the hand interaction stops here.
        return InteractionResult.m_19078_(level.f_46443_);
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Drops the wand only when the block becomes a different block, not when only its POWERED
        // value changes.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof InfusionClawEntity claw) Containers.m_19002_(level, pos, claw);
        super.m_6810_(state, level, pos, next, moving);
    }
}

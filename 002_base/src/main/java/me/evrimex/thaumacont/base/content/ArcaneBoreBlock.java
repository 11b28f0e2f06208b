/*
 * The arcane bore block; FACING is the way it digs, away from the player who set it down.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * Block shell of the bore. Digging runs on the server tick, and breaking the block spills its
 * focus and pickaxe.
 */
public class ArcaneBoreBlock extends BaseEntityBlock {
    public static final DirectionProperty FACING = BlockStateProperties.f_61372_;

    /**
     * Hardness 2.5 and resistance 10. No occlusion, so faces of neighbouring blocks still render
     * around the bore.
     */
    public ArcaneBoreBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(2.5f, 10).m_60918_(SoundType.f_56736_).m_60955_()); }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(FACING); }
    /**
     * Uses the direction the placer looks in, which can be up or down, so a bore can tunnel
     * vertically.
     */
    @Override public BlockState m_5573_(BlockPlaceContext context) { return m_49966_().m_61124_(FACING, context.m_7820_()); }
    /**
     * Nothing comes from a baked model; the bore is drawn only by its block entity renderer.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.ENTITYBLOCK_ANIMATED; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ArcaneBoreBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // There is no client ticker; the bore digs only on the server.
        return level.f_46443_ ? null : m_152132_(type, TCArcane.ARCANE_BORE_ENTITY.get(), (world, pos, block, bore) -> bore.tick());
    }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The client answers at once, without looking at the block entity, so the arm swings.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // If the entity is missing or the player isn't a server player, no menu opens but the use
        // is still consumed.
        if (level.m_7702_(pos) instanceof ArcaneBoreBlockEntity bore && player instanceof ServerPlayer server)
            NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, opener) -> new ArcaneBoreMenu(id, inventory, bore), Component.m_237115_("block.thaumacontinuum.arcane_bore")), pos);
        return InteractionResult.CONSUME;
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Items drop only when the block is replaced by a different one, not on a same-block state
        // change. This runs before super removes the entity.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof ArcaneBoreBlockEntity bore) Containers.m_19002_(level, pos, bore);
        super.m_6810_(state, level, pos, next, moving);
    }
}

/*
 * The arcane packager: opens its menu on use and ticks its block entity on the server, which packs
 * by itself when set to start automatically.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * The packager's block side: its block entity, which is a Container and a MenuProvider, holds the
 * items and does the packing.
 */
public class PackagerBlock extends BaseEntityBlock {
    /**
     * Hardness 2 and blast resistance 10. It does not occlude its neighbours.
     */
    public PackagerBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(2, 10).m_60918_(SoundType.f_56736_).m_60955_()); }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new PackagerBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so automatic packing runs only in the server's block entity
        // tick.
        return level.f_46443_ ? null : m_152132_(type, Gadomancy.PACKAGER_BE.get(), (world, pos, block, packager) -> packager.tick());
    }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu opens only on the server, and NetworkHooks sends the position along so the
        // client menu can find the block.
        if (player instanceof ServerPlayer server && level.m_7702_(pos) instanceof PackagerBlockEntity packager) NetworkHooks.openScreen(server, packager, pos);
        // sidedSuccess reports success on the client and consume on the server, which stops the
        // use from reaching the held item.
        return InteractionResult.m_19078_(level.f_46443_);
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Spills the packager's contents only when the block becomes a different block, and before
        // super removes the block entity and its items with it.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof PackagerBlockEntity packager) Containers.m_19002_(level, pos, packager);
        super.m_6810_(state, level, pos, next, moving);
    }
}

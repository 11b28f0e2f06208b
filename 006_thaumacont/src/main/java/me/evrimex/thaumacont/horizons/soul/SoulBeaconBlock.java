/*
 * The soul beacon block: using it binds the player's soul to it.
 */
package me.evrimex.thaumacont.horizons.soul;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * Creates a SoulBeaconEntity with no ticker; all of the beacon's work happens on use and in the
 * entity's player events.
 */
public final class SoulBeaconBlock extends BaseEntityBlock {
    public SoulBeaconBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 10.0F).m_60918_(SoundType.f_56742_).m_60953_(state -> 15));
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new SoulBeaconEntity(pos, state);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Binding runs only on the server and overwrites any earlier binding, so a player is bound
        // to the last beacon they used.
        if (!level.f_46443_ && level.m_7702_(pos) instanceof SoulBeaconEntity beacon) {
            beacon.bind(player);
            // The true flag chooses the brief message form over a chat line.
            player.m_5661_(Component.m_237115_("message.thaumacont_horizons.soul_bound"), true);
        }
        // This result is returned even when no beacon entity was found.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

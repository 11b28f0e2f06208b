/*
 * The vis dynamo's block: set on an aura node it turns the node's vis into energy; using it opens
 * its menu.
 */
package me.evrimex.thaumacont.horizons.node;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public final class VisDynamoBlock extends NodeDeviceBlock<VisDynamoEntity> {
    public VisDynamoBlock() {
        // The light function returns 7 for every state, so the dynamo always glows at one fixed
        // level. The entity type is fetched lazily through the supplier, and each tick goes to
        // VisDynamoEntity.tick, which calls tickDynamo.
        super(BlockBehaviour.Properties.m_284310_().m_60913_(0.7F, 1F).m_60918_(SoundType.f_56744_).m_60953_(state -> 7),
                () -> Horizons.VIS_DYNAMO_ENTITY.get(), VisDynamoEntity::tick);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // The menu opens only for a server player and only when the entity at pos is really a
        // dynamo. The pos is sent along so the client can find the same entity.
        if (player instanceof ServerPlayer server && level.m_7702_(pos) instanceof VisDynamoEntity dynamo)
            NetworkHooks.openScreen(server, dynamo, pos);
        // Reports success on both sides, even when no menu was opened.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

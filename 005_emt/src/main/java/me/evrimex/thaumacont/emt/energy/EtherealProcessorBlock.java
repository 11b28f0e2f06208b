/*
 * The ethereal processor block: holds the processor's block entity and opens its menu on use.
 */
package me.evrimex.thaumacont.emt.energy;

import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.core.BlockPos;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

public class EtherealProcessorBlock extends BaseEntityBlock {
    public EtherealProcessorBlock() {
        // Hardness 3.0 and blast resistance 10.0.
        super(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 10.0F));
    }

    /**
     * BaseEntityBlock draws nothing by default, so MODEL is needed for the block model to show.
     */
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EtherealProcessorEntity(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only on the server, and only for the processor's own block entity type; any other
        // type gets null and no ticker.
        return level.f_46443_ ? null : m_152132_(type, ElectroMagicTools.PROCESSOR_BE.get(), (world, pos, block, processor) -> processor.tick());
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Opens only on the server, for a server player, and only when the block entity at pos is
        // a processor. The menu is built around that processor. The title is the block's
        // translation key, and pos is written into the open packet for the client side.
        if (!level.f_46443_ && player instanceof ServerPlayer server && level.m_7702_(pos) instanceof EtherealProcessorEntity processor)
            NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, opener) -> new EtherealProcessorMenu(id, inventory, processor),
                    Component.m_237115_("block.thaumacont_emt.ethereal_processor")), pos);
        // The result does not depend on whether a menu opened: success on the client and consume
        // on the server, so the click is taken either way.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    @Override
    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState newState, boolean moving) {
        // Drops contents only when the block becomes a different block, not on a mere state
        // change, and only if the block entity is a Container.
        if (!state.m_60713_(newState.m_60734_()) && level.m_7702_(pos) instanceof Container container)
            Containers.m_19002_(level, pos, container);
        // Runs after the drop because the parent call removes the block entity once the block
        // changes, and its items would be lost first.
        super.m_6810_(state, level, pos, newState, moving);
    }
}

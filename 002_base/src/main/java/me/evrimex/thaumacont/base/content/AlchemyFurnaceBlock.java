/*
 * The alchemical furnace block; LIT shows whether it burns. Its block entity does the smelting and
 * the distilling, and breaking it drops what it holds.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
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
import net.minecraft.world.level.block.state.properties.BooleanProperty;

/**
 * The furnace block itself. The block entity does all the work, and the LIT state follows that
 * entity's burning flag, so the block glows at light level 13 only while fuel or outside heat
 * keeps it going.
 */
public class AlchemyFurnaceBlock extends BaseEntityBlock {
    public static final BooleanProperty LIT = BlockStateProperties.f_61443_;

    public AlchemyFurnaceBlock() {
        // Hardness 2 and blast resistance 10, with drops only for the right tool. The light
        // function reads LIT, so a lit furnace emits 13 and an unlit one 0.
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2, 10).m_60918_(SoundType.f_56742_).m_60999_().m_60953_(state -> state.m_61143_(LIT) ? 13 : 0));
        // Placed furnaces start unlit; the first server tick that finds the entity burning
        // switches LIT on.
        m_49959_(m_49966_().m_61124_(LIT, false));
    }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(LIT); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new AlchemyFurnaceBlockEntity(pos, state); }
    /**
     * The client gets no ticker, so smelting and distilling run only on the server. The helper
     * only binds when the requested type is the furnace's entity type.
     */
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, TCArcane.ALCHEMY_FURNACE_ENTITY.get(), (world, pos, block, furnace) -> {
            furnace.tick();
            // LIT is compared after tick() so it reflects this tick's burn time, and the state is
            // only rewritten when it differs. Flag 3 updates neighbours and clients. For example,
            // when burnTime drops from 1 to 0 this tick, burning() is false while LIT is still
            // true, so LIT is set false and the light falls from 13 to 0.
            if (block.m_61143_(LIT) != furnace.burning()) world.m_7731_(pos, block.m_61124_(LIT, furnace.burning()), 3);
        });
    }
    /** Using the furnace opens its menu. */
    @Override public net.minecraft.world.InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, net.minecraft.world.entity.player.Player player, net.minecraft.world.InteractionHand hand, net.minecraft.world.phys.BlockHitResult hit) {
        // PASS lets the interaction fall through when the block entity is missing or of another
        // type.
        if (!(level.m_7702_(pos) instanceof AlchemyFurnaceBlockEntity furnace)) return net.minecraft.world.InteractionResult.PASS;
        // The menu is opened only for the server-side player; the client just reports success.
        if (player instanceof net.minecraft.server.level.ServerPlayer server)
            net.minecraftforge.network.NetworkHooks.openScreen(server, new net.minecraft.world.SimpleMenuProvider((id, inventory, opener) -> new AlchemyFurnaceMenu(id, inventory, furnace), furnace.m_5446_()), pos);
        // This returns SUCCESS on the client, which swings the arm, and CONSUME on the server.
        return net.minecraft.world.InteractionResult.m_19078_(level.f_46443_);
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Items spill only when the block becomes a different block. Toggling LIT keeps the same
        // block, so the slots are not emptied on every burn change.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof AlchemyFurnaceBlockEntity furnace) Containers.m_19002_(level, pos, furnace);
        // The drop happens before super, because super removes the block entity that holds the
        // items.
        super.m_6810_(state, level, pos, next, moving);
    }
}

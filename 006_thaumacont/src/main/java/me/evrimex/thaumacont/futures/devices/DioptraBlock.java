/*
 * Block for the Dioptra block entity. POWERED is set at placement and re-synced in m_6861_ from
 * level.m_276867_, and Dioptra.active() reads it to pause surveying. Using the block with a shard
 * inserts it, sneaking empty-handed removes it, and a plain empty-handed use opens the client
 * screen through DeviceClient. Replacing the block with another drops the held shard, and m_6782_
 * turns the node count into a value from 0 to 15. Only the server gets a ticker, which drives
 * Dioptra.tick.
 */
package me.evrimex.thaumacont.futures.devices;

import me.evrimex.thaumacont.base.content.TCSounds;
import me.evrimex.thaumacont.futures.devices.client.DeviceClient;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.BlockPlaceContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;

public class DioptraBlock extends BaseEntityBlock {
    public static final BooleanProperty POWERED = BlockStateProperties.f_61448_;

    public DioptraBlock() {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50069_).m_60978_(2).m_60955_());
        // The default state starts with POWERED false; m_5573_ sets the real value when the block
        // is placed.
        this.m_49959_(((BlockState) this.m_49966_()).m_61124_(POWERED, false));
    }

    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(POWERED);
    }

    public BlockState m_5573_(BlockPlaceContext context) {
        return (BlockState) this.m_49966_().m_61124_(POWERED, context.m_43725_().m_276867_(context.m_8083_()));
    }

    public void m_6861_(BlockState state, Level level, BlockPos pos, Block block, BlockPos from, boolean moving) {
        // Runs only on the server and only writes when the stored POWERED differs from the current
        // signal, so calls with no change do nothing.
        if (!level.f_46443_ && (Boolean) state.m_61143_(POWERED) != level.m_276867_(pos)) {
            level.m_7731_(pos, state.m_61122_(POWERED), 3);
        }
    }

    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player,
                                     InteractionHand hand, BlockHitResult hit) {
        // Returns PASS when no Dioptra is present or player.m_36326_() is false, leaving the use
        // to other handlers.
        if (!(level.m_7702_(pos) instanceof Dioptra tile) || !player.m_36326_()) {
            return InteractionResult.PASS;
        }
        ItemStack held = player.m_21120_(hand);
        boolean insert = Dioptra.shardType(held) != null;
        // Reads as insert || (empty hand && sneaking). Example: holding a FIRE shard over a stored
        // AIR shard swaps them and hands the AIR shard back.
        if (insert || held.m_41619_() && player.m_6144_()) {
            if (!level.f_46443_) {
                // m_255036_(1) passes a one-item stack to replaceShard. The held stack is shrunk
                // separately afterwards, and that step is skipped when the abilities flag f_35937_
                // is set.
                ItemStack old = tile.replaceShard(insert ? held.m_255036_(1) : ItemStack.f_41583_);
                if (insert && !player.m_150110_().f_35937_) {
                    held.m_41774_(1);
                }
                // When m_36356_ returns false for the old shard, it is passed to m_36176_ instead.
                if (!old.m_41619_() && !player.m_36356_(old)) {
                    player.m_36176_(old, false);
                }
                level.m_5594_(null, pos, TCSounds.CRYSTAL.get(), SoundSource.BLOCKS, 0.5f, 1);
            }
        } else {
            // A held non-shard item gives PASS; an empty hand without sneaking opens the screen,
            // and only on the client.
            if (!held.m_41619_()) {
                return InteractionResult.PASS;
            }
            if (level.f_46443_) {
                DeviceClient.openDioptra(tile);
            }
        }
        // Both sides return m_19078_ of the same side flag, so the client and the server report
        // the use consistently.
        return InteractionResult.m_19078_(level.f_46443_);
    }

    public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // A state change on the same block, such as POWERED flipping, keeps the shard. Only a
        // change to a different block drops it.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof Dioptra tile) {
            // replaceShard empties the tile and returns the old shard, which is then dropped at
            // pos.
            m_49840_(level, pos, tile.replaceShard(ItemStack.f_41583_));
        }
        super.m_6810_(state, level, pos, next, moving);
    }

    public boolean m_7278_(BlockState state) {
        return true;
    }

    public int m_6782_(BlockState state, Level level, BlockPos pos) {
        // Example: 20 matching nodes give 15 and 3 give 3. An inactive dioptra gives 0 even before
        // tick() has cleared its nodes.
        return level.m_7702_(pos) instanceof Dioptra tile && tile.active()
                ? Math.min(15, tile.nodes().size())
                : 0;
    }

    public RenderShape m_7514_(BlockState state) {
        return RenderShape.MODEL;
    }

    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new Dioptra(pos, state);
    }

    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state,
                                                                  BlockEntityType<T> type) {
        // Client levels get a null ticker. m_152132_ only returns the lambda when the type is
        // DIOPTRA_TILE, which makes the tile.tick() call valid.
        return level.f_46443_ ? null
                : m_152132_(type, Devices.DIOPTRA_TILE.get(), (lvl, blockPos, blockState, tile) -> tile.tick());
    }
}

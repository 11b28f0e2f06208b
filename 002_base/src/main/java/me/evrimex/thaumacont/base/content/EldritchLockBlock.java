/*
 * The lock set in an eldritch vault door: using a runed tablet on it opens the door.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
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
import net.minecraftforge.registries.ForgeRegistries;

/**
 * An unbreakable, glowing lock block whose block entity ticks on the server. Using a runed tablet
 * on it asks the block entity to unlock, with the held item checked by its registry id. One tablet
 * is spent only when unlocking succeeds and the player is not in creative.
 */
public class EldritchLockBlock extends BaseEntityBlock {
    /**
     * Unbreakable, with light level 8.
     */
    public EldritchLockBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_60918_(SoundType.f_56742_).m_60953_(state -> 8)); }
    @Override protected void m_7926_(net.minecraft.world.level.block.state.StateDefinition.Builder<net.minecraft.world.level.block.Block, BlockState> builder) { builder.m_61104_(net.minecraft.world.level.block.state.properties.BlockStateProperties.f_61374_); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new EldritchLockBlockEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // Ticks only on the server, and only for the lock block entity type.
        return level.f_46443_ ? null : m_152132_(type, TCEldritch.LOCK_ENTITY.get(), (world, pos, block, lock) -> lock.tick());
    }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        var held = player.m_21120_(hand);
        var id = ForgeRegistries.ITEMS.getKey(held.m_41720_());
        // Any other item, or a missing or different block entity, passes so the item's own use or
        // other handlers can act.
        if (id == null || !id.toString().equals("thaumacontinuum:runed_tablet") || !(level.m_7702_(pos) instanceof EldritchLockBlockEntity lock)) return InteractionResult.PASS;
        // Unlocking runs only on the server. A creative player keeps the tablet, and a failed
        // unlock costs nothing.
        if (!level.f_46443_ && lock.unlock() && !player.m_150110_().f_35937_) held.m_41774_(1);
        // Succeeds on the client and consumes on the server even when unlock returned false, so
        // the tablet's own use does not also fire.
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

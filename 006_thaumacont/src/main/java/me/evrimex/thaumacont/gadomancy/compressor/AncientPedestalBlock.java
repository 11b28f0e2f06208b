/*
 * The ancient pedestal: holds one item, set on it and taken off by hand. With a darkness element
 * on it, it quadruples the essentia compressor right above.
 */
package me.evrimex.thaumacont.gadomancy.compressor;

import net.minecraft.core.BlockPos;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.BlockHitResult;

/**
 * A one-item pedestal filled and emptied by hand, which spills its item when the block is removed.
 */
public class AncientPedestalBlock extends BaseEntityBlock {
    /**
     * Hardness -1 makes it unbreakable by mining, and the huge resistance keeps explosions from
     * destroying it.
     */
    public AncientPedestalBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_60918_(SoundType.f_56742_).m_60955_()); }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new AncientPedestalEntity(pos, state); }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Without its block entity, the click passes to other handlers.
        if (!(level.m_7702_(pos) instanceof AncientPedestalEntity pedestal)) return InteractionResult.PASS;
        ItemStack held = player.m_21120_(hand);
        // Placing an item on an empty pedestal splits one off the held stack on the server. For
        // example, 16 darkness elements in hand become 15, with 1 on the pedestal.
        if (pedestal.m_7983_() && !held.m_41619_()) {
            if (!level.f_46443_) pedestal.m_6836_(0, held.m_41620_(1));
        } else if (!pedestal.m_7983_() && held.m_41619_()) {
            if (!level.f_46443_) player.m_21008_(hand, pedestal.m_8016_(0));
        } else {
            // Both full or both empty: the click passes, so the held item's own use can still run.
            return InteractionResult.PASS;
        }
        // The client reports success without changing anything; the server makes the change.
        return InteractionResult.m_19078_(level.f_46443_);
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Drops the item only when the pedestal is replaced by a different block.
        if (!state.m_60713_(next.m_60734_()) && level.m_7702_(pos) instanceof AncientPedestalEntity pedestal) Containers.m_19002_(level, pos, pedestal);
        super.m_6810_(state, level, pos, next, moving);
    }
}

/*
 * The quicksilver crucible, or with flesh the flesh crucible: a crucible that holds up to a
 * thousand units of its fluid. Using a bucket of water on it fills it by a hundred units.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.BlockHitResult;

public class ConciliumCrucibleBlock extends Block implements EntityBlock {
    public final boolean flesh;

    public ConciliumCrucibleBlock(boolean flesh) {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(3.0F, 6.0F).m_60955_());
        this.flesh = flesh;
    }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ConciliumCrucibleBlockEntity(pos, state); }

    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!player.m_21120_(hand).m_150930_(Items.f_42447_) || !(level.m_7702_(pos) instanceof ConciliumCrucibleBlockEntity crucible)) return InteractionResult.PASS;
        if (!level.f_46443_ && crucible.fill(100) > 0 && !player.m_150110_().f_35937_) player.m_21008_(hand, new net.minecraft.world.item.ItemStack(Items.f_42446_));
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

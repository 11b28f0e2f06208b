/*
 * The arcane cake: eaten in slices like a cake, one per use by a hungry (or creative) player, but
 * every slice fills the eater's hunger and saturation entirely; the last of its SLICES removes it.
 */
package me.evrimex.thaumacont.forbidden;

import net.minecraft.core.BlockPos;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.IntegerProperty;
import net.minecraft.world.phys.BlockHitResult;

public class ArcaneCake extends Block {
    public static final int SLICES = 15;
    public static final IntegerProperty BITES = IntegerProperty.m_61631_("bites", 0, SLICES - 1);

    public ArcaneCake() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F).m_222994_());
        m_49959_(m_49966_().m_61124_(BITES, 0));
    }

    @Override
    protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
        builder.m_61104_(BITES);
    }

    @Override
    public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        if (!player.m_7500_() && player.m_36324_().m_38702_() >= 20) return InteractionResult.PASS;
        if (level.f_46443_) return InteractionResult.SUCCESS;
        player.m_36324_().m_38707_(20, 1.0F);
        int bites = state.m_61143_(BITES);
        level.m_7731_(pos, bites < SLICES - 1 ? state.m_61124_(BITES, bites + 1) : Blocks.f_50016_.m_49966_(), 3);
        return InteractionResult.SUCCESS;
    }
}

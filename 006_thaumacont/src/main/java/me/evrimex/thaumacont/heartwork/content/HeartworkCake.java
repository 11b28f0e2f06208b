/*
 * A Heartwork cake: like the vanilla cake it is eaten in seven slices, one per use by a hungry
 * (or creative) player, each slice giving SLICE food points; the last slice removes the block.
 * Broken before that, it drops nothing.
 */
package me.evrimex.thaumacont.heartwork.content;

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

public class HeartworkCake extends Block {
    public static final IntegerProperty BITES = IntegerProperty.m_61631_("bites", 0, 6);
    /** Food points and saturation of one slice. */
    public static final int SLICE = 2;
    /** The cake's content id. */
    private final String id;

    public HeartworkCake(String id) {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(0.5F).m_222994_());
        this.id = id;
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
        player.m_36324_().m_38707_(SLICE, 0.1F);
        int bites = state.m_61143_(BITES);
        level.m_7731_(pos, bites < 6 ? state.m_61124_(BITES, bites + 1) : Blocks.f_50016_.m_49966_(), 3);
        return InteractionResult.SUCCESS;
    }
}

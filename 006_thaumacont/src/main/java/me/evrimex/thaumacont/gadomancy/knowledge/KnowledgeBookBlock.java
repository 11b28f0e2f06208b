/*
 * The knowledge book: a book that, among bookshelves, slowly gathers research knowledge and gives
 * it to the player who opens it.
 */
package me.evrimex.thaumacont.gadomancy.knowledge;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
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
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * A block whose behaviour lives in KnowledgeBookEntity: the block only gives it a server-side
 * ticker and hands it the player who uses it. The shape is a small flat box, drawn as an ordinary
 * model.
 */
public class KnowledgeBookBlock extends BaseEntityBlock {
    /**
     * Twelve sixteenths wide, four high and eight deep, centred on x and z.
     */
    private static final VoxelShape SHAPE = m_49796_(2, 0, 4, 14, 4, 12);

    public KnowledgeBookBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(1, 5).m_60918_(SoundType.f_56736_).m_60955_()); }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new KnowledgeBookEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The client gets no ticker, so book.tick only runs on the server, and m_152132_ yields a
        // ticker only when the requested type is the knowledge book's entity type.
        return level.f_46443_ ? null : m_152132_(type, Gadomancy.KNOWLEDGE_BOOK_BE.get(), (world, pos, block, book) -> book.tick());
    }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // With no knowledge book entity at pos, the use passes to other handlers.
        if (!(level.m_7702_(pos) instanceof KnowledgeBookEntity book)) return InteractionResult.PASS;
        // Only a server-side player receives knowledge; the returned result then depends on which
        // side is running, so both sides treat the use as handled.
        if (player instanceof ServerPlayer server) book.give(server);
        return InteractionResult.m_19078_(level.f_46443_);
    }
}

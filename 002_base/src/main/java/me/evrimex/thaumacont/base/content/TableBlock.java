/*
 * A plain table. Scribing tools join two single tables into a research table (MASTER holds the
 * research and faces its EXTENSION); breaking either half turns the other back into a single
 * table. Using a research table opens its menu.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.Containers;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.SimpleMenuProvider;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BlockStateProperties;
import net.minecraft.world.level.block.state.properties.DirectionProperty;
import net.minecraft.world.level.block.state.properties.EnumProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraftforge.network.NetworkHooks;

/**
 * One block class serves both single and joined tables; PART tells which, and FACING on a joined
 * half points at its partner.
 */
public class TableBlock extends BaseEntityBlock {
    public enum Part implements StringRepresentable {
        SINGLE, MASTER, EXTENSION;
        /**
         * Serialized as the lower-cased constant name, so MASTER is stored as "master".
         */
        @Override public String m_7912_() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
    public static final EnumProperty<Part> PART = EnumProperty.m_61587_("part", Part.class);
    public static final DirectionProperty FACING = BlockStateProperties.f_61374_;
    /** The order in which scribing tools look for the second table. */
    public static final Direction[] SEARCH_ORDER = {Direction.NORTH, Direction.EAST, Direction.SOUTH, Direction.WEST};

    public TableBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2.5f, 10).m_60918_(SoundType.f_56736_).m_60955_());
        // A newly placed table is a single table facing north until scribing tools join it.
        m_49959_(m_49966_().m_61124_(PART, Part.SINGLE).m_61124_(FACING, Direction.NORTH));
    }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(PART, FACING); }
    /**
     * Only single tables use the static model; joined halves are left for the block entity's
     * renderer to draw.
     */
    @Override public RenderShape m_7514_(BlockState state) { return state.m_61143_(PART) == Part.SINGLE ? RenderShape.MODEL : RenderShape.ENTITYBLOCK_ANIMATED; }
    /**
     * Every half, single ones included, gets a ResearchTableBlockEntity, but only the master's is
     * opened.
     */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new ResearchTableBlockEntity(pos, state); }

    /** The research table's own position: the master half. */
    private static BlockPos master(BlockState state, BlockPos pos) { return state.m_61143_(PART) == Part.EXTENSION ? pos.m_121945_(state.m_61143_(FACING)) : pos; }
    @Override public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
        // Passing on single tables lets the held item's own use run, which is how scribing tools
        // can join them.
        if (state.m_61143_(PART) == Part.SINGLE) return InteractionResult.PASS;
        // The client only reports success so the hand swings; the menu is opened from the server.
        if (level.f_46443_) return InteractionResult.SUCCESS;
        // An extension steps one block along its FACING to the master: an extension at x=0 facing
        // east opens the table at x=1.
        BlockPos at = master(state, pos);
        // The master's position is sent with the screen so the client menu can find the same
        // table. CONSUME is returned even if nothing opened.
        if (level.m_7702_(at) instanceof ResearchTableBlockEntity table && player instanceof ServerPlayer server)
            NetworkHooks.openScreen(server, new SimpleMenuProvider((id, inventory, opener) -> new ResearchTableMenu(id, inventory, table), Component.m_237115_("block.thaumacontinuum.research_table")), at);
        return InteractionResult.CONSUME;
    }
    @Override public void m_6810_(BlockState state, Level level, BlockPos pos, BlockState next, boolean moving) {
        // Runs only when the block becomes a different block. Flipping the partner's PART below
        // keeps the same block, so that call drops nothing and does not recurse.
        if (!state.m_60713_(next.m_60734_())) {
            // Contents are dropped here, before the super call removes the block entity.
            if (level.m_7702_(pos) instanceof ResearchTableBlockEntity table)
                for (int slot = 0; slot < table.items.getSlots(); slot++) Containers.m_18992_(level, pos.m_123341_(), pos.m_123342_(), pos.m_123343_(), table.items.getStackInSlot(slot));
            if (state.m_61143_(PART) != Part.SINGLE) {
                // Both halves face each other, so FACING leads from either one to its partner.
                BlockPos other = pos.m_121945_(state.m_61143_(FACING));
                BlockState there = level.m_8055_(other);
                // The partner is checked to still be a joined table, since it may already be gone.
                // Flag 3 updates neighbours and clients.
                if (there.m_60713_(this) && there.m_61143_(PART) != Part.SINGLE) level.m_7731_(other, there.m_61124_(PART, Part.SINGLE), 3);
            }
        }
        super.m_6810_(state, level, pos, next, moving);
    }
}

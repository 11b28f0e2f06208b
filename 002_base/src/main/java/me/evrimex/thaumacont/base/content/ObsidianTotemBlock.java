/*
 * The carved obsidian of a totem pole. A pole is a column of these; each block's state says
 * whether it is the top, a middle or the bottom of its column, which at gives for a position. A
 * node totem also carries an aura node in it; when the node is spent, the node totem turns back
 * into plain totem obsidian and keeps the column standing.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.util.StringRepresentable;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.EnumProperty;

public class ObsidianTotemBlock extends Block implements net.minecraft.world.level.block.EntityBlock {
    public enum Part implements StringRepresentable {
        SINGLE, BOTTOM, MIDDLE, TOP;
        @Override public String m_7912_() { return name().toLowerCase(java.util.Locale.ROOT); }
    }
    public static final EnumProperty<Part> PART = EnumProperty.m_61587_("part", Part.class);

    private final boolean node;

    public ObsidianTotemBlock() { this(false); }
    /** A node totem when node is set: it holds an aura node. */
    public ObsidianTotemBlock(boolean node) { super(BlockBehaviour.Properties.m_60926_(Blocks.f_50080_).m_60913_(30, 1200)); this.node = node; }
    public boolean carriesNode() { return node; }
    @Override public net.minecraft.world.level.block.entity.BlockEntity m_142194_(BlockPos pos, BlockState state) { return node ? new AuraNodeBlockEntity(pos, state) : null; }
    @Override public <T extends net.minecraft.world.level.block.entity.BlockEntity> net.minecraft.world.level.block.entity.BlockEntityTicker<T> m_142354_(net.minecraft.world.level.Level level, BlockState state, net.minecraft.world.level.block.entity.BlockEntityType<T> type) {
        return node ? AuraNodeBlock.ticker(type) : null;
    }
    @Override protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) { builder.m_61104_(PART); }

    /** The state that fits at pos, given the totem blocks above and below it. */
    public BlockState at(LevelAccessor level, BlockPos pos) {
        boolean above = level.m_8055_(pos.m_7494_()).m_60734_() instanceof ObsidianTotemBlock, below = level.m_8055_(pos.m_7495_()).m_60734_() instanceof ObsidianTotemBlock;
        return m_49966_().m_61124_(PART, above && below ? Part.MIDDLE : above ? Part.BOTTOM : below ? Part.TOP : Part.SINGLE);
    }
    @Override public BlockState m_5573_(net.minecraft.world.item.context.BlockPlaceContext context) { return at(context.m_43725_(), context.m_8083_()); }
    @Override public BlockState m_7417_(BlockState state, net.minecraft.core.Direction direction, BlockState neighbour, LevelAccessor level, BlockPos pos, BlockPos neighbourPos) {
        return direction.m_122434_().m_122478_() ? at(level, pos) : state;
    }
}

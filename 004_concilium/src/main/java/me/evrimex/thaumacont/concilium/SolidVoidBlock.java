/*
 * Solid void: a block of the void made solid, with its block entity (Tile) and its item.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.item.BlockItem;

public class SolidVoidBlock extends Block implements EntityBlock {
    public SolidVoidBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(50.0F, 1200.0F)); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Tile(pos, state); }

    /** The block entity that the void body renderer draws. */
    public static class Tile extends BlockEntity {
        public Tile(BlockPos pos, BlockState state) { super(ConciliumBlocks.SOLID_VOID_TILE.get(), pos, state); }
    }

    /** The block's item. */
    public static class Item extends BlockItem {
        public Item() { super(ConciliumBlocks.SOLID_VOID.get(), new net.minecraft.world.item.Item.Properties()); }
    }
}

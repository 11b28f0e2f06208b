/*
 * The arcane blaze burner of the Create integration and its block entity; its item comes empty
 * or filled (with a blaze caught), each placing the burner.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import net.minecraft.core.BlockPos;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

public class ArcaneBurner extends BaseEntityBlock
{
    public ArcaneBurner()
    {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(3.0F).m_60955_());
    }

    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Tile(pos, state); }

    /** The burner as an item that places it: filled when it holds a blaze. */
    public static class BurnerItem extends BlockItem
    {
        private final boolean filled;

        public BurnerItem(boolean filled)
        {
            super(ArcaneCreateContent.BURNER.get(), new Item.Properties());
            this.filled = filled;
        }

        public boolean filled() { return filled; }
    }

    public static class Tile extends BlockEntity
    {
        public Tile(BlockPos pos, BlockState state)
        {
            super(ArcaneCreateContent.BURNER_TILE.get(), pos, state);
        }
    }
}

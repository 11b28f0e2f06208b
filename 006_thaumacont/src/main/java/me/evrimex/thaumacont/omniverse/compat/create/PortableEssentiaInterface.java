/*
 * The portable essentia interface block of the Create integration and its block entity.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block whose every placed copy gets a Tile; the world asks the block for it by position, and the
 * Tile binds to the type ArcaneCreateContent holds.
 */
public class PortableEssentiaInterface extends BaseEntityBlock
{
    public PortableEssentiaInterface()
    {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(3.0F).m_60955_());
    }

    /**
     * MODEL is required because BaseEntityBlock otherwise draws nothing.
     */
    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Tile(pos, state); }

    public static class Tile extends BlockEntity
    {
        public Tile(BlockPos pos, BlockState state)
        {
            // The type is fetched on each construction, so a Tile can exist only after its
            // registration has run.
            super(ArcaneCreateContent.INTERFACE_TILE.get(), pos, state);
        }
    }
}

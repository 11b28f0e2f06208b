/*
 * The red-powered mind block: the placed form of the mind, with its block entity.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.EntityBlock;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.item.BlockItem;
import net.minecraftforge.fml.ModList;

public class RedPoweredMindBlock extends Block implements EntityBlock {
    public RedPoweredMindBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F).m_60955_()); }

    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new RedPoweredMindBlockEntity(pos, state); }

    /** The research needs the red-powered mind's mod partner, Thaumic Horizons. */
    public static boolean available() { return ModList.get().isLoaded("thaumacont_horizons"); }

    /** The block's item. */
    public static class Item extends BlockItem {
        public Item() { super(ConciliumBlocks.RED_MIND.get(), new net.minecraft.world.item.Item.Properties()); }
    }
}

/*
 * The wand charger of the Create integration: its block entity keeps one wand in its single slot,
 * saved with it, which display links read.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.items.ItemStackHandler;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * Block whose placed copies each get a Tile; the Tile's one-slot item handler is written into the
 * block entity's saved data and read back on load, so its contents survive unloading.
 */
public class WandCharger extends BaseEntityBlock
{
    public WandCharger()
    {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_50075_).m_60978_(3.0F).m_60955_());
    }

    /**
     * Without MODEL, BaseEntityBlock would leave the block invisible.
     */
    @Override
    public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Tile(pos, state); }

    public static class Tile extends BlockEntity
    {
        /**
         * Public and final: other code reaches the slot directly, and only the handler's contents
         * change, never the handler itself.
         */
        public final ItemStackHandler inventory = new ItemStackHandler(1);

        public Tile(BlockPos pos, BlockState state)
        {
            super(ArcaneCreateContent.CHARGER_TILE.get(), pos, state);
        }

        @Override
        public void m_142466_(CompoundTag tag) { super.m_142466_(tag); inventory.deserializeNBT(tag.m_128469_("Inventory")); }

        @Override
        protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128365_("Inventory", inventory.serializeNBT()); }
    }
}

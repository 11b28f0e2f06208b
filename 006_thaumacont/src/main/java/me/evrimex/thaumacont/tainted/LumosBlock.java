/*
 * A block of light without a shape. The lumos focus places lasting ones; the lumos ring places
 * fading ones, whose tile takes the light away again after FADE ticks.
 */
package me.evrimex.thaumacont.tainted;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class LumosBlock extends BaseEntityBlock {
    /**
     * A fading light is removed after 60 ticks, about three seconds.
     */
    public static final int FADE = 60;

    /**
     * Every state emits light level 15, and the block has no collision.
     */
    public LumosBlock() { super(BlockBehaviour.Properties.m_284310_().m_60910_().m_60955_().m_280574_().m_60953_(state -> 15)); }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
    /**
     * The empty shape means the block cannot be targeted or touched, so the light is all that
     * remains.
     */
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
    /**
     * Every lumos block gets a Tile. fading defaults to false, so a light lasts unless its placer
     * sets fading.
     */
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Tile(pos, state); }

    @Override
    public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The block ticks only when f_46443_ is clear. m_152132_ returns no ticker when type is
        // not LUMOS_TILE.
        return level.f_46443_ ? null : m_152132_(type, TaintedMagic.LUMOS_TILE.get(), (tickLevel, pos, tickState, tile) -> ((Tile) tile).tick(tickLevel, pos));
    }

    public static class Tile extends BlockEntity {
        public boolean fading;
        /**
         * Counts ticks only while fading is true. It is saved, so a fade resumes after reload: a
         * tile loaded with age 40 vanishes 20 ticks later.
         */
        int age;

        public Tile(BlockPos pos, BlockState state) { super(TaintedMagic.LUMOS_TILE.get(), pos, state); }

        void tick(Level level, BlockPos pos) {
            // Because of the pre-increment, age reaches FADE on the 60th tick and the block is
            // removed then. A non-fading tile never ages.
            if (fading && ++age >= FADE) level.m_7471_(pos, false);
        }

        /**
         * The keys must match those written on the next line.
         */
        @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); fading = tag.m_128471_("fading"); age = tag.m_128451_("age"); }
        @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); tag.m_128379_("fading", fading); tag.m_128405_("age", age); }
    }
}

// Stand-in for Minecraft's BlockEntityType: makes a kind of block entity for its valid blocks; called members only.
package net.minecraft.world.level.block.entity;

import java.util.Set;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;

public class BlockEntityType<T extends BlockEntity> {
    /** The vanilla chest's. */
    public static final BlockEntityType<ChestBlockEntity> f_58918_ = Builder.<ChestBlockEntity>m_155273_(ChestBlockEntity::new, net.minecraft.world.level.block.Blocks.f_50087_).m_58966_(null);
    static {
        if (!(net.minecraftforge.registries.ForgeRegistries.BLOCK_ENTITY_TYPES instanceof net.minecraftforge.registries.ForgeRegistry<BlockEntityType<?>> registry) || !registry.isLocked())
            net.minecraftforge.registries.ForgeRegistries.BLOCK_ENTITY_TYPES.register("minecraft:chest", f_58918_);
    }
    private final BlockEntitySupplier<? extends T> factory;
    private final Set<Block> validBlocks;

    /**
     * The data type argument is dropped; the game's type keeps it.
     */
    public BlockEntityType(BlockEntitySupplier<? extends T> factory, Set<Block> validBlocks, Object dataType) { this.factory = factory; this.validBlocks = validBlocks; }
    public T m_155264_(BlockPos pos, BlockState state) { return factory.m_155267_(pos, state); }
    public boolean m_155262_(BlockState state) { return validBlocks.contains(state.m_60734_()); }
    @SuppressWarnings("unchecked") T cast(BlockEntity be) { return (T) be; }
    /** The block entity at pos when it is of this type. */
    public T m_58949_(net.minecraft.world.level.BlockGetter level, BlockPos pos) { BlockEntity be = level.m_7702_(pos); return be != null && be.m_58903_() == this ? cast(be) : null; }

    @FunctionalInterface
    public interface BlockEntitySupplier<T extends BlockEntity> { T m_155267_(BlockPos pos, BlockState state); }

    public static final class Builder<T extends BlockEntity> {
        private final BlockEntitySupplier<? extends T> factory; private final Set<Block> blocks;
        private Builder(BlockEntitySupplier<? extends T> factory, Set<Block> blocks) { this.factory = factory; this.blocks = blocks; }
        /**
         * Set.of throws when a block is listed twice, where the game's builder copies into a set
         * that just drops duplicates.
         */
        public static <T extends BlockEntity> Builder<T> m_155273_(BlockEntitySupplier<? extends T> factory, Block... blocks) { return new Builder<>(factory, Set.of(blocks)); }
        public BlockEntityType<T> m_58966_(Object dataType) { return new BlockEntityType<>(factory, blocks, dataType); }
    }
}

/*
 * The quantum jar: an essentia jar of Technomancy's own that the fusor fills and drains like any
 * jar. Its block entity is an ordinary jar under its own type, ticking to draw from the tube above.
 */
package me.evrimex.thaumacont.technomancy;

import me.evrimex.thaumacont.base.content.EssentiaJarBlock;
import me.evrimex.thaumacont.base.content.EssentiaJarBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockState;

public class QuantumJarBlock extends EssentiaJarBlock {
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new Entity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        return level.f_46443_ ? null : m_152132_(type, TechRegistry.QUANTUM_JAR_ENTITY.get(), (world, pos, block, jar) -> jar.tick());
    }

    public static class Entity extends EssentiaJarBlockEntity {
        public Entity(BlockPos pos, BlockState state) { super(TechRegistry.QUANTUM_JAR_ENTITY.get(), pos, state); }
    }
}

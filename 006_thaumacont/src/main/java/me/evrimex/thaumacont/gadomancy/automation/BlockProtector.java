/*
 * The block protector: its block entity draws ordo from below and, while powered, spends it to
 * grow a protected range around itself. Comparators read the range and the block shines as far.
 */
package me.evrimex.thaumacont.gadomancy.automation;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.entity.BlockEntityTicker;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;

/**
 * The block side of the protector. Its range lives in BlockProtectorEntity and is read back here
 * for comparators and light.
 */
public class BlockProtector extends BaseEntityBlock {
    /**
     * Blast resistance 1200, far above most blocks, lets it survive the explosions it guards
     * against. Hardness is 3.
     */
    public BlockProtector() { super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 1200).m_60918_(SoundType.f_56742_).m_60955_()); }

    /**
     * Gives 0 when there is no protector block entity at the position, such as while the block is
     * being replaced.
     */
    private static int range(BlockGetter level, BlockPos pos) { return level.m_7702_(pos) instanceof BlockProtectorEntity protector ? protector.range() : 0; }

    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.MODEL; }
    @Override public BlockEntity m_142194_(BlockPos pos, BlockState state) { return new BlockProtectorEntity(pos, state); }
    @Override public <T extends BlockEntity> BlockEntityTicker<T> m_142354_(Level level, BlockState state, BlockEntityType<T> type) {
        // The ticker runs only on the server, where the range is grown, kept and shrunk.
        return level.f_46443_ ? null : m_152132_(type, Gadomancy.PROTECTOR_BE.get(), (world, pos, block, protector) -> protector.tick());
    }
    @Override public boolean m_7278_(BlockState state) { return true; }
    /**
     * The range, 0 to 15, is used directly as the comparator signal. MAX_RANGE of 15 keeps it
     * within redstone's range, so a range of 7 reads as signal 7.
     */
    @Override public int m_6782_(BlockState state, Level level, BlockPos pos) { return range(level, pos); }
    /**
     * The light level equals the range as well, so a protector with range 15 shines at full
     * brightness and an idle one gives none.
     */
    @Override public int getLightEmission(BlockState state, BlockGetter level, BlockPos pos) { return range(level, pos); }
}

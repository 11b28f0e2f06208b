/*
 * A tallow candle in one of the sixteen dye colours: a small lit block that steadies infusions
 * nearby (it is in the infusion stabilizer tag). COLORS holds the tint of each colour index.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelAccessor;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/**
 * Small candle block with a fixed colour index; it needs a sturdy surface below, vanishes when
 * that support goes, gives light and shows particles above its wick.
 */
public class TallowCandleBlock extends Block {
    /**
     * One RGB tint per colour index 0 to 15; the index kept by each candle selects its entry.
     */
    public static final int[] COLORS = {0xF0F0F0, 0xEB8844, 0xC354CD, 0x6689D3, 0xDECF2A, 0x41CD34, 0xD88198, 0x434343, 0xABABAB, 0x287697, 0x7B2FBE, 0x253192, 0x51301A, 0x3B511A, 0xB3312C, 0x1E1B1B};
    /**
     * Pixel box from 6 to 10 across and 0 to 10 up: a 4 by 4 column ten pixels tall, centred on
     * the block.
     */
    private static final VoxelShape SHAPE = m_49796_(6, 0, 6, 10, 10, 10);
    private final int color;

    public TallowCandleBlock(int color) {
        // Nearly instant to break, no collision, and light level 14 in every state.
        super(BlockBehaviour.Properties.m_284310_().m_60978_(0.1f).m_60918_(SoundType.f_56745_).m_60910_().m_60953_(state -> 14));
        this.color = color;
    }
    public int color() { return color; }
    /**
     * Registry path for a colour index: 3 gives tallow_candle_3.
     */
    public static String path(int color) { return "tallow_candle_" + color; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
    /** Needs a sturdy top beneath it. */
    @Override public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) { return level.m_8055_(pos.m_7495_()).m_60783_(level, pos.m_7495_(), net.minecraft.core.Direction.UP); }
    @Override public BlockState m_7417_(BlockState state, net.minecraft.core.Direction direction, BlockState neighbor, LevelAccessor level, BlockPos pos, BlockPos neighborPos) {
        // Only a change below is checked; if the block under it no longer offers a sturdy top, the
        // candle turns to air, and any other change keeps the usual handling.
        return direction == net.minecraft.core.Direction.DOWN && !m_7898_(state, level, pos) ? Blocks.f_50016_.m_49966_() : super.m_7417_(state, direction, neighbor, level, pos, neighborPos);
    }
    @Override public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        // Both particles spawn at the block centre 0.7 up, just above the 10-pixel (0.625) top,
        // with no velocity.
        level.m_7106_(ParticleTypes.f_123762_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.7, pos.m_123343_() + 0.5, 0, 0, 0);
        level.m_7106_(ParticleTypes.f_123744_, pos.m_123341_() + 0.5, pos.m_123342_() + 0.7, pos.m_123343_() + 0.5, 0, 0, 0);
    }
}

/*
 * Defines a dye-colored candle block that needs no support and is drawn through its CandleEntity
 * rather than a static model. It emits a flame particle every animation tick and occasional smoke.
 * The public static bob gives the hover offset, which both particle heights use, so callers
 * elsewhere can follow the same motion.
 */
package me.evrimex.thaumacont.exploration;

import net.minecraft.core.BlockPos;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.util.RandomSource;
import net.minecraft.world.item.DyeColor;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.LevelReader;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Blocks;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

/** A dye-colored candle that floats, its flame and smoke bobbing on a slow sine. */
public class FloatingCandle extends BaseEntityBlock {
    public final DyeColor color;

    public FloatingCandle(DyeColor color) {
        super(BlockBehaviour.Properties.m_60926_(Blocks.f_152482_).m_60910_()
                .m_60953_(state -> 14));
        this.color = color;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        // A centered column spanning 6 to 10 on both horizontal axes and 5 to 15 vertically.
        return m_49796_(6.0, 5.0, 6.0, 10.0, 15.0, 10.0);
    }

    /** Needs no support. */
    @Override
    public boolean m_7898_(BlockState state, LevelReader level, BlockPos pos) {
        return true;
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // ENTITYBLOCK_ANIMATED skips the static block model, so the visible candle comes from the
        // block entity's renderer.
        return RenderShape.ENTITYBLOCK_ANIMATED;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        return new CandleEntity(pos, state);
    }

    /** The hover offset at a given time, shared by the flame and its smoke. */
    public static float bob(BlockPos pos, float time) {
        // The phase shifts by 10 for each unit of x+y+z, so neighbouring candles bob out of step.
        // The amplitude is 0.2 and the period is 60π, about 188.5 time units; for example, at
        // (0,0,0) and time 47.1 the offset is about 0.2.
        return 0.2F * (float) Math.sin(((pos.m_123341_() + pos.m_123342_() + pos.m_123343_()) * 10 + time) / 30.0F);
    }

    @Override
    public void m_214162_(BlockState state, Level level, BlockPos pos, RandomSource random) {
        float bob = bob(pos, level.m_46467_());
        level.m_7106_(ParticleTypes.f_175834_,
                pos.m_123341_() + 0.5, pos.m_123342_() + 0.875 + bob, pos.m_123343_() + 0.5,
                0.0, 0.0, 0.0);
        // Smoke starts slightly above the flame and drifts upward at 0.015. It spawns only when
        // the random draw bounded by 5 is zero, so it appears less often than the flame.
        if (random.m_188503_(5) == 0) {
            level.m_7106_(ParticleTypes.f_123762_,
                    pos.m_123341_() + 0.5, pos.m_123342_() + 0.94 + bob, pos.m_123343_() + 0.5,
                    0.0, 0.015, 0.0);
        }
    }
}

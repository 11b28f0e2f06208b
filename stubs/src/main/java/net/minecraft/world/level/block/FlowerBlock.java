// Stand-in for Minecraft's FlowerBlock: a small plant that gives a suspicious stew effect; called members only.
package net.minecraft.world.level.block;

import net.minecraft.core.BlockPos;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public class FlowerBlock extends Block {
    private static final VoxelShape SHAPE = m_49796_(5, 0, 5, 11, 10, 11);
    private final MobEffect effect; private final int duration;
    /**
     * Always multiplies by 20 here, while Minecraft keeps the given number unchanged for instant
     * effects.
     */
    public FlowerBlock(MobEffect effect, int seconds, Properties properties) { super(properties); this.effect = effect; this.duration = seconds * 20; }
    public MobEffect m_53521_() { return effect; }
    public int m_53522_() { return duration; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return SHAPE; }
}

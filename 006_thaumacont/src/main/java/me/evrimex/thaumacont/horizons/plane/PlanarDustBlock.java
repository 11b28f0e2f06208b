/*
 * A block whose collision top is lower than a full block, so entities sink into it slightly, and
 * which slows an entity's horizontal movement while the entity is inside it.
 */
package me.evrimex.thaumacont.horizons.plane;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class PlanarDustBlock extends Block {
    /**
     * Full width and depth but 14 of 16 units tall, so the collision top sits 2 units below the
     * block's top.
     */
    private static final VoxelShape COLLISION = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 14.0, 16.0);

    public PlanarDustBlock() {
        super(BlockBehaviour.Properties.m_284310_().m_60978_(0.5f).m_60918_(SoundType.f_56746_));
    }

    public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos,
                              CollisionContext context) {
        return COLLISION;
    }

    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Scales x and z velocity by 0.4 and leaves y alone, so 0.5, -0.1, 0.5 becomes 0.2, -0.1,
        // 0.2; repeated calls compound the slowdown.
        entity.m_20256_(entity.m_20184_().m_82542_(0.4, 1.0, 0.4));
    }
}

/*
 * A spike of metal, wood or tooth: a low block that hurts whatever walks into it, metal the most
 * and wood the least.
 */
package me.evrimex.thaumacont.horizons.plane;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.VoxelShape;

public final class SpikeBlock extends BaseEntityBlock {
    /**
     * The collision box covers the full footprint but stops at 12 of 16 pixels, so it is three
     * quarters of a block high.
     */
    private static final VoxelShape SHAPE = Block.m_49796_(0.0, 0.0, 0.0, 16.0, 12.0, 16.0);
    private final String material;

    public SpikeBlock(String material) {
        // Only the material "wooden" picks the first sound; every other string, including "metal"
        // and "tooth", picks the second.
        super(BlockBehaviour.Properties.m_284310_().m_60913_(2.0F, 6.0F).m_60955_()
                .m_60918_(material.equals("wooden") ? SoundType.f_56736_ : SoundType.f_56743_));
        this.material = material;
    }

    public float damage() {
        // The damage depends on the exact material string: "metal" deals 4, "tooth" deals 3, and
        // any other string, "wooden" included, deals 2.
        return switch (material) {
            case "metal" -> 4.0F;
            case "tooth" -> 3.0F;
            default -> 2.0F;
        };
    }

    @Override
    public RenderShape m_7514_(BlockState state) {
        // A BaseEntityBlock renders nothing by default, so MODEL is returned to make the block
        // draw its model.
        return RenderShape.MODEL;
    }

    @Override
    public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return SHAPE;
    }

    @Override
    public BlockEntity m_142194_(BlockPos pos, BlockState state) {
        // Every spike gets a PlanarDecorations.SpikeEntity. No ticker is supplied in this class.
        return new PlanarDecorations.SpikeEntity(pos, state);
    }

    @Override
    public void m_7892_(BlockState state, Level level, BlockPos pos, Entity entity) {
        // Damage is dealt only on the server and only to living entities. It is applied each time
        // the entity is reported inside the block, using a source taken from the level's damage
        // sources.
        if (!level.f_46443_ && entity instanceof LivingEntity living) living.m_6469_(level.m_269111_().m_269264_(), damage());
    }
}

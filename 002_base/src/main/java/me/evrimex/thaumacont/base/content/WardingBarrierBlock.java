/*
 * The invisible barrier a warding paving stone raises above itself: it stops mobs but lets players
 * and items through, and disappears when no powered-off paving stone is below it.
 * LEGACY_COSMETIC names the blocks that count as cosmetic for old warding.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class WardingBarrierBlock extends Block {
    public static final TagKey<Block> LEGACY_COSMETIC = TagKey.m_203882_(Registries.f_256747_, new ResourceLocation("thaumacontinuum", "legacy_cosmetic_warding"));

    public WardingBarrierBlock() { super(BlockBehaviour.Properties.m_284310_().m_60913_(-1, 3600000).m_60955_().m_222994_()); }
    @Override public RenderShape m_7514_(BlockState state) { return RenderShape.INVISIBLE; }
    @Override public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) { return Shapes.m_83040_(); }
    @Override public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
        return context instanceof EntityCollisionContext entity && (entity.m_193113_() instanceof Player || entity.m_193113_() instanceof ItemEntity) ? Shapes.m_83040_() : Shapes.m_83144_();
    }
}

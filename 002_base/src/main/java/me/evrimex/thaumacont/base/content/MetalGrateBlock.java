/*
 * Grate block whose shape is a 3-pixel slab at the top of its cell; it toggles between open and
 * closed on use or redstone and keeps that in CLOSED. Its outline shape is always the slab. Its
 * collision shape always lets the grate's own item entities through. While open, it also lets
 * other item entities and queries without an entity through, while other entities still collide
 * with the slab. Each change of state plays a sound.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.item.ItemEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.level.BlockGetter;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.BaseEntityBlock;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.RenderShape;
import net.minecraft.world.level.block.SoundType;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockBehaviour;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.level.block.state.StateDefinition;
import net.minecraft.world.level.block.state.properties.BooleanProperty;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.shapes.CollisionContext;
import net.minecraft.world.phys.shapes.EntityCollisionContext;
import net.minecraft.world.phys.shapes.Shapes;
import net.minecraft.world.phys.shapes.VoxelShape;

public class MetalGrateBlock extends BaseEntityBlock {
	public static final BooleanProperty CLOSED = BooleanProperty.m_61465_("closed");
	/**
	 * Box spanning y 13 to 16 over the full width, the top 3/16 of the block.
	 */
	private static final VoxelShape SHAPE = Block.m_49796_(0, 13, 0, 16, 16, 16);

	public MetalGrateBlock() {
		super(BlockBehaviour.Properties.m_284310_().m_60913_(3, 17).m_60918_(SoundType.f_56743_).m_60955_());
		// The default state starts open.
		m_49959_(m_49966_().m_61124_(CLOSED, false));
	}

	@Override
	protected void m_7926_(StateDefinition.Builder<Block, BlockState> builder) {
		builder.m_61104_(CLOSED);
	}

	@Override
	public RenderShape m_7514_(BlockState state) {
		return RenderShape.MODEL;
	}

	@Override
	public BlockEntity m_142194_(BlockPos pos, BlockState state) {
		return new MetalGrateBlockEntity(pos, state);
	}

	@Override
	public VoxelShape m_5940_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		return SHAPE;
	}

	@Override
	public VoxelShape m_5939_(BlockState state, BlockGetter level, BlockPos pos, CollisionContext context) {
		// The grate's own item entities always pass; an open grate also lets other items and entity-less queries through.
		if (context instanceof EntityCollisionContext entity && entity.m_193113_() instanceof GrateItemEntity) {
			return Shapes.m_83040_();
		}
		return !state.m_61143_(CLOSED) && (!(context instanceof EntityCollisionContext other)
				|| other.m_193113_() == null || other.m_193113_() instanceof ItemEntity)
				? Shapes.m_83040_() : SHAPE;
	}

	@Override
	public InteractionResult m_6227_(BlockState state, Level level, BlockPos pos, Player player, InteractionHand hand, BlockHitResult hit) {
		// The toggle happens only on the server; both sides return a side-dependent success
		// result.
		if (!level.f_46443_) {
			change(level, pos, state, !state.m_61143_(CLOSED));
		}
		return InteractionResult.m_19078_(level.f_46443_);
	}

	@Override
	public void m_6861_(BlockState state, Level level, BlockPos pos, Block neighbor, BlockPos from, boolean moving) {
		if (!level.f_46443_) {
			// Power always closes the grate. Losing power opens it only when the changed
			// neighbour's default state reports true from m_60803_, so other neighbour updates
			// leave a hand-set state alone.
			boolean power = level.m_276867_(pos);
			if (power || neighbor.m_49966_().m_60803_()) {
				change(level, pos, state, power);
			}
		}
	}

	private static void change(Level level, BlockPos pos, BlockState state, boolean closed) {
		// Returning early when nothing changes avoids rewriting the block and replaying the sound.
		if (state.m_61143_(CLOSED) == closed) {
			return;
		}
		// Flag 2 sends the new state to clients without notifying neighbours.
		level.m_7731_(pos, state.m_61124_(CLOSED, closed), 2);
		// Pitch varies between 0.9 and 1.0.
		level.m_5594_(null, pos, closed ? SoundEvents.f_12628_ : SoundEvents.f_12629_,
				SoundSource.BLOCKS, 1, level.f_46441_.m_188501_() * 0.1F + 0.9F);
	}
}

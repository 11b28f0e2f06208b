/*
 * Drains crucibles with a sponge block item while the Restoration feature group is enabled, and
 * otherwise places the block as usual. Only the server changes anything: it empties and
 * synchronises the crucible, fires a block event, consumes one sponge and hands back a wet sponge.
 * The client just returns the matching result.
 */
package me.evrimex.thaumacont.futures.expansion;

import me.evrimex.thaumacont.base.content.CrucibleBlockEntity;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.core.BlockPos;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.InteractionResult;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.context.UseOnContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.Block;

/**
 * A sponge which, while the Restoration feature group is enabled, soaks up the water and aspects
 * of a crucible and turns into a wet sponge.
 */
public final class ThaumicSpongeItem extends BlockItem {

	public ThaumicSpongeItem(Block block) {
		super(block, new Properties());
	}

	@Override
	public InteractionResult m_6225_(UseOnContext context) {
		Level level = context.m_43725_();
		BlockPos pos = context.m_8083_();
		Player player = context.m_43723_();
		if (FutureFeatures.Group.RESTORATION.enabled()
				&& level.m_7702_(pos) instanceof CrucibleBlockEntity crucible) {
			// A null player, or a refused permission check on the level or player, fails without
			// draining anything.
			if (player == null || !level.m_7966_(player, pos)
					|| !player.m_36204_(pos, context.m_43719_(), context.m_43722_()))
				return InteractionResult.FAIL;
			// An already empty crucible passes, so no sponge is spent on it.
			if (crucible.contents().water() == 0 && crucible.contents().aspects().isEmpty())
				return InteractionResult.PASS;
			if (!level.f_46443_) {
				crucible.contents().empty();
				crucible.synchronize();
				level.m_7696_(pos, level.m_8055_(pos).m_60734_(), 2, 5);
				var held = context.m_43722_();
				held.m_41774_(1);
				var wetSponge = new ItemStack(RestoredContent.WET_SPONGE_ITEM.get());
				// When the last sponge in the stack was used, the wet one takes its hand slot;
				// otherwise it goes to the inventory, and it is dropped if the inventory cannot
				// take it.
				if (held.m_41619_())
					player.m_21008_(context.m_43724_(), wetSponge);
				else if (!player.m_150109_().m_36054_(wetSponge))
					player.m_36176_(wetSponge, false);
				level.m_5594_(null, pos, SoundEvents.f_11917_, SoundSource.BLOCKS, 1, 1);
			}
			return InteractionResult.m_19078_(level.f_46443_);
		} else
			return super.m_6225_(context);
	}

}

/*
 * Drinkable item that, once finished, strips a fixed set of vanilla effects, lowers a set of mod
 * effects by one amplifier and hands back an empty phial. Right-click starts use, and the effect
 * work runs only on the server after the 32-tick drink.
 */
package me.evrimex.thaumacont.bases;

import java.util.ArrayList;
import java.util.Set;

import me.evrimex.thaumacont.base.content.TCEffects;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.effect.MobEffects;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.UseAnim;
import net.minecraft.world.level.Level;

public final class RosehipSyrup extends Item {
	public RosehipSyrup() {
		super(new Properties().m_41487_(16));
	}

	@Override
	public UseAnim m_6164_(ItemStack stack) {
		return UseAnim.DRINK;
	}

	@Override
	public int m_8105_(ItemStack stack) {
		return 32;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand) {
		player.m_6672_(hand);
		return InteractionResultHolder.m_19096_(player.m_21120_(hand));
	}

	@Override
	public ItemStack m_5922_(ItemStack stack, Level level, LivingEntity entity) {
		if (level.f_46443_) return stack;
		// Effects in remove go entirely. Those in reduce lose one amplifier level, so a Flux Taint
		// at amplifier 2 comes back at 1, and one at amplifier 0 is simply gone.
		Set<MobEffect> remove = Set.of(MobEffects.f_19610_, MobEffects.f_19604_, MobEffects.f_19599_, MobEffects.f_19612_, MobEffects.f_19597_, MobEffects.f_19614_, MobEffects.f_19613_, MobEffects.f_19615_);
		Set<MobEffect> reduce = Set.of(TCEffects.BLURRED_VISION.get(), TCEffects.INFECTIOUS_VIS_EXHAUST.get(), TCEffects.THAUMARHIA.get(), TCEffects.UNNATURAL_HUNGER.get(), TCEffects.VIS_EXHAUST.get(), TCEffects.FLUX_TAINT.get());
		// Iterates over a copy because removing and adding effects changes the entity's live
		// collection.
		for (MobEffectInstance effect : new ArrayList<>(entity.m_21220_())) {
			if (remove.contains(effect.m_19544_())) {
				entity.m_21195_(effect.m_19544_());
			} else if (reduce.contains(effect.m_19544_())) {
				entity.m_21195_(effect.m_19544_());
				if (effect.m_19564_() > 0) {
					// The replacement keeps the duration and the three flags, and carries over the
					// curative items mapped through m_41777_.
					MobEffectInstance replacement = new MobEffectInstance(effect.m_19544_(), effect.m_19557_(), effect.m_19564_() - 1, effect.m_19571_(), effect.m_19572_(), effect.m_19575_());
					replacement.setCurativeItems(effect.getCurativeItems().stream().map(ItemStack::m_41777_).toList());
					entity.m_7292_(replacement);
				}
			}
		}

		// Players with the f_35937_ ability flag keep the stack and get no phial.
		if (entity instanceof Player player && player.m_150110_().f_35937_) return stack;
		stack.m_41774_(1);
		ItemStack empty = new ItemStack(TCItems.EMPTY_PHIAL.get());
		// When the last syrup is used, the phial replaces it in hand. Otherwise a player gets it
		// through m_36356_, or through m_36176_ when that fails, and a non-player entity gets it
		// through m_19983_.
		if (stack.m_41619_()) return empty;
		if (entity instanceof Player player) {
			if (!player.m_36356_(empty)) player.m_36176_(empty, false);
		} else {
			entity.m_19983_(empty);
		}
		return stack;
	}
}

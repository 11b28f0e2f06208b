/*
 * Game-bus event handlers that change combat for wand users. One cancels a tainted mob's
 * retargeting onto a player who holds a wand with a taint animation focus attached. The other,
 * running at LOWEST priority after other death listeners, makes a qualifying kill drop one wisp
 * essence holding one of the victim's aspects. Both read the main-hand stack and find the attached
 * focus through WandFocusItem.attached.
 */
package me.evrimex.thaumacont.concilium;

import java.util.List;

import me.evrimex.thaumacont.base.api.aspects.EntityEssentia;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.FocusUpgrade;
import me.evrimex.thaumacont.base.content.GiantTaintacleEntity;
import me.evrimex.thaumacont.base.content.StoredAspectItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.TaintedMob;
import me.evrimex.thaumacont.base.content.ThaumaContinuumBossEntity;
import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.core.registries.Registries;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.tags.TagKey;
import net.minecraft.world.damagesource.DamageSource;
import net.minecraft.world.damagesource.DamageTypes;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.living.LivingChangeTargetEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_concilium")
public final class ConciliumCombatEvents {
	// Ordinary tainted mobs won't target a player holding a wand with a taint animation focus
	@SubscribeEvent
	public static void target(LivingChangeTargetEvent event) {
		LivingEntity mob = event.getEntity();
		// Giant taintacles, the boss entity, and any mob whose m_6095_ is in the forge:bosses tag
		// are excluded. A target that is not a Player leaves the event unchanged.
		if (mob instanceof TaintedMob && !(mob instanceof GiantTaintacleEntity) && !(mob instanceof ThaumaContinuumBossEntity) &&
				!mob.m_6095_().m_204039_(TagKey.m_203882_(Registries.f_256939_, ResourceLocation.parse("forge:bosses"))) &&
				event.getNewTarget() instanceof Player player) {
			ItemStack held = player.m_21205_();
			// Setting the new target to null cancels the retarget. Only the main hand is checked,
			// so a wand carried in the off hand gives no protection.
			if (held.m_41720_() instanceof CastingWandItem && WandFocusItem.attached(held).m_41720_() instanceof TaintAnimationFocus)
				event.setNewTarget(null);
		}
	}
	
	// Kills by a vis conductor focus without the wisp launcher upgrade drop wisp essence of one of the victim's aspects
	@SubscribeEvent(priority = EventPriority.LOWEST)
	public static void death(LivingDeathEvent event) {
		LivingEntity victim = event.getEntity();
		DamageSource damage = event.getSource();
		// Returns early when the level's f_46443_ flag is set, so the drop is only made where that
		// flag is clear.
		if (victim.m_9236_().f_46443_)
			return;
		// Only kills credited to a ServerPlayer, as the entity returned by m_7640_, can drop
		// essence.
		if (!(damage.m_7640_() instanceof ServerPlayer player))
			return;
		// Accepts only damage of one of the two listed DamageTypes, or damage tagged
		// forge:is_magic. Any other kind of kill returns here.
		if (!damage.m_276093_(DamageTypes.f_268515_) && !damage.m_276093_(DamageTypes.f_268530_) &&
				!damage.m_269533_(TagKey.m_203882_(Registries.f_268580_, ResourceLocation.parse("forge:is_magic"))))
			return;
		ItemStack held = player.m_21205_();
		if (!(held.m_41720_() instanceof CastingWandItem))
			return;
		ItemStack focus = WandFocusItem.attached(held);
		if (!(focus.m_41720_() instanceof VisConductorFocus conductor))
			return;
		// Any level above zero of the wisp_launcher upgrade stops the drop.
		if (conductor.upgradeLevel(focus, FocusUpgrade.require("thaumacont_concilium:wisp_launcher").id) > 0)
			return;
		// Nothing drops when the victim has no resolved aspects or an empty list.
		EntityAspects.resolve(victim).ifPresent(result -> {
			List<Aspect> aspects = result.aspects().aspects();
			if (aspects.isEmpty())
				return;
			ItemStack essence = new ItemStack(TCItems.WISP_ESSENCE.get());
			// Exactly one aspect is stored, with amount 2. It is picked by an index drawn from the
			// victim's m_217043_ with aspects.size() as the bound.
			AspectAmounts contents = new AspectAmounts().add(aspects.get(victim.m_217043_().m_188503_(aspects.size())), 2);
			((StoredAspectItem) essence.m_41720_()).setStoredAspects(essence, contents);
			// Drops one copy of the essence stack, passing 0.2 as the drop offset to m_5552_.
			EntityEssentia.dropStacks(essence, 1, drop -> victim.m_5552_(drop, 0.2F));
		});
	}
	
	private ConciliumCombatEvents() {}
}

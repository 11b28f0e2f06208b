/*
 * Blocks the use of thaumacont_omniverse items whose feature is turned off. disabled judges a
 * single stack, and each handler below cancels its action when the stack involved is disabled.
 * attributes clears the stack's modifiers instead, since that event cannot be cancelled, so a
 * disabled item gives no bonuses.
 */
package me.evrimex.thaumacont.omniverse;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.omniverse.compat.AvaritiaCompat;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.ItemAttributeModifierEvent;
import net.minecraftforge.event.entity.player.AttackEntityEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "thaumacont_omniverse")
public final class FeatureItemGates {
	/**
	 * A casting wand with an infinity rod or a matrix cap is disabled unless Avaritia is loaded
	 * and its group is enabled. Any other omniverse item is disabled when it is neither listed in
	 * the migrated ownership data nor enabled by RevivalFeatures. When m_41619_ holds, the method
	 * returns false at once.
	 */
	public static boolean disabled(ItemStack stack) {
		if (stack.m_41619_())
			return false;
		// Infinity rods and matrix caps need Avaritia and its feature group.
		if (stack.m_41720_() instanceof CastingWandItem wand
			&& ((wand.rod(stack).tag.equals("thaumacont_omniverse:infinity")
			|| wand.cap(stack).tag.equals("thaumacont_omniverse:matrix"))
			&& (!AvaritiaCompat.loaded() || !RevivalFeatures.Group.AVARITIA.enabled())))
			return true;
		// Items from other namespaces, or with no registry key, are never disabled here. Migrated
		// items are exempt even when RevivalFeatures reports them off.
		ResourceLocation id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
		return id != null && id.m_135827_().equals("thaumacont_omniverse")
			&& !FeatureOwnership.migratedItem(id.m_135815_())
			&& !RevivalFeatures.itemEnabled(id.m_135815_());
	}

	@SubscribeEvent
	public static void useItem(PlayerInteractEvent.RightClickItem event) {
		if (disabled(event.getItemStack()))
			event.setCanceled(true);
	}

	@SubscribeEvent
	public static void useBlock(PlayerInteractEvent.RightClickBlock event) {
		if (disabled(event.getItemStack()))
			event.setCanceled(true);
	}

	@SubscribeEvent
	public static void useEntity(PlayerInteractEvent.EntityInteract event) {
		if (disabled(event.getItemStack()))
			event.setCanceled(true);
	}

	@SubscribeEvent
	public static void attack(AttackEntityEvent event) {
		if (disabled(event.getEntity().m_21205_()))
			event.setCanceled(true);
	}

	/**
	 * Both mining speed and the break itself are cancelled, so a disabled tool neither makes
	 * progress nor completes a break.
	 */
	@SubscribeEvent
	public static void mine(PlayerEvent.BreakSpeed event) {
		if (disabled(event.getEntity().m_21205_()))
			event.setCanceled(true);
	}

	@SubscribeEvent
	public static void breakBlock(BlockEvent.BreakEvent event) {
		if (disabled(event.getPlayer().m_21205_()))
			event.setCanceled(true);
	}

	@SubscribeEvent
	public static void attributes(ItemAttributeModifierEvent event) {
		if (disabled(event.getItemStack()))
			event.clearModifiers();
	}
}

/*
 * Puts the Botania mana call in one small class, asking for exactly `MANA_COST` mana with the
 * player's own items. `consume` chooses between taking the mana and only checking for it.
 */
package me.evrimex.thaumacont.arteries;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import vazkii.botania.api.mana.ManaItemHandler;

final class BotaniaBridge
{
	static boolean request(ItemStack stack, Player player, boolean consume)
	{
		return ManaItemHandler.instance().requestManaExact(stack, player, ArteriesConfig.value(ArteriesConfig.MANA_COST), consume);
	}

	private BotaniaBridge() {}
}

/*
 * A self-sacrifice dagger: using it pays the school's price (wand vis, Botania mana, or health)
 * and adds the school's LP to the user's Blood Magic soul network. A knife whose school the
 * settings switch off does nothing. The custom school takes its name and description from the
 * settings.
 */
package me.evrimex.thaumacont.arteries;

import java.util.List;

import me.evrimex.thaumacont.base.content.WandInventory;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.InteractionResultHolder;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import wayoftime.bloodmagic.util.helper.NetworkHelper;

public class SelfSacrificeKnife extends Item
{
	final SacrificeValues.School school;

	public SelfSacrificeKnife(SacrificeValues.School school)
	{
		super(new Properties().m_41487_(1));
		this.school = school;
	}

	@Override
	public InteractionResultHolder<ItemStack> m_7203_(Level level, Player player, InteractionHand hand)
	{
		var stack = player.m_21120_(hand);
		if(!ArcaneArteries.available(school, false)) return InteractionResultHolder.m_19100_(stack);
		if(!level.f_46443_) {
			int lp = SacrificeValues.selfLp(school, player);
			if(!pay(stack, player)) return InteractionResultHolder.m_19100_(stack);
			var network = NetworkHelper.getSoulNetwork(player);
			network.setCurrentEssence(network.getCurrentEssence() + lp);
		}
		return InteractionResultHolder.m_19090_(stack);
	}

	/** Takes the school's price; false when the player cannot pay it, and then nothing is taken. */
	boolean pay(ItemStack stack, Player player)
	{
		return switch(school)
		{
			case THAUMIC -> player instanceof ServerPlayer server && WandInventory.consume(server, SacrificeValues.visCost());
			// Without the mana requirement a botanical knife falls back to health when no mana is carried.
			case BOTANICAL -> BotaniaBridge.request(stack, player, true) || !ArteriesConfig.value(ArteriesConfig.REQUIRE_MANA) && bleed(player, SacrificeValues.EVIL_HEALTH);
			case EVIL -> bleed(player, SacrificeValues.EVIL_HEALTH);
			case CUSTOM -> bleed(player, ArteriesConfig.value(ArteriesConfig.HEALTH));
		};
	}

	/** Takes health, never the last of it. */
	static boolean bleed(Player player, float health)
	{
		if(player.m_21223_() <= health) return false;
		player.m_21153_(player.m_21223_() - health);
		return true;
	}

	@Override
	public Component m_7626_(ItemStack stack)
	{
		if(school != SacrificeValues.School.CUSTOM) return super.m_7626_(stack);
		return Component.m_237113_(ArteriesConfig.ORBS.get() ? ArteriesConfig.value(ArteriesConfig.ORB_NAME) : ArteriesConfig.value(ArteriesConfig.SELF_NAME));
	}

	@Override
	public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag)
	{
		if(school == SacrificeValues.School.CUSTOM) lines.add(Component.m_237113_(ArteriesConfig.value(ArteriesConfig.SELF_DESCRIPTION)));
	}
}

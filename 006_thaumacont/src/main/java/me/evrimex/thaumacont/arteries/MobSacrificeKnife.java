/*
 * A mob sacrifice knife: striking a living creature other than a player with it pays the school's
 * price, kills the creature and adds its LP (SacrificeValues.mobLp) to the wielder's Blood Magic
 * soul network. A knife whose school the settings switch off strikes as a plain item. The custom
 * school takes its name and description from the settings.
 */
package me.evrimex.thaumacont.arteries;

import java.util.List;

import me.evrimex.thaumacont.base.content.WandInventory;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

import wayoftime.bloodmagic.util.helper.NetworkHelper;

public class MobSacrificeKnife extends Item
{
	final SacrificeValues.School school;

	public MobSacrificeKnife(SacrificeValues.School school)
	{
		super(new Properties().m_41487_(1));
		this.school = school;
	}

	@Override
	public boolean m_7579_(ItemStack stack, LivingEntity target, LivingEntity attacker)
	{
		if(!(attacker instanceof Player player) || target instanceof Player || attacker.m_9236_().f_46443_ || !ArcaneArteries.available(school, true)) return false;
		boolean paid = switch(school)
		{
			case THAUMIC -> player instanceof ServerPlayer server && WandInventory.consume(server, SacrificeValues.visCost());
			case BOTANICAL -> BotaniaBridge.request(stack, player, true) || !ArteriesConfig.value(ArteriesConfig.REQUIRE_MANA);
			case EVIL, CUSTOM -> true;
		};
		if(!paid) return false;
		int lp = SacrificeValues.mobLp(school, target);
		target.m_6074_();
		var network = NetworkHelper.getSoulNetwork(player);
		network.setCurrentEssence(network.getCurrentEssence() + lp);
		return true;
	}

	@Override
	public Component m_7626_(ItemStack stack)
	{
		return school == SacrificeValues.School.CUSTOM ? Component.m_237113_(ArteriesConfig.value(ArteriesConfig.MOB_NAME)) : super.m_7626_(stack);
	}

	@Override
	public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag)
	{
		if(school == SacrificeValues.School.CUSTOM) lines.add(Component.m_237113_(ArteriesConfig.value(ArteriesConfig.MOB_DESCRIPTION)));
	}
}

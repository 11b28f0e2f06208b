/*
 * What each school of knife costs and gives. A self-sacrifice gives 200 LP (the custom school its
 * configured LP, or its soul-fray LP while the player carries Blood Magic's soul fray); a mob
 * sacrifice gives 25 LP per point of the victim's maximum health, the custom school its configured
 * LP per kind of mob. Hard mode halves every school's LP but the custom one. The thaumic school
 * pays in wand vis, the botanical one in Botania mana, the evil and custom ones in health.
 */
package me.evrimex.thaumacont.arteries;

import java.util.LinkedHashMap;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.animal.Animal;
import net.minecraft.world.entity.monster.EnderMan;
import net.minecraft.world.entity.monster.Slime;
import net.minecraft.world.entity.npc.Villager;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.registries.ForgeRegistries;

public final class SacrificeValues
{
	public enum School { THAUMIC, BOTANICAL, EVIL, CUSTOM }

	public static final int SELF_LP = 200;
	public static final int LP_PER_HEALTH = 25;
	/** Health a self-sacrifice of the evil school takes. */
	public static final float EVIL_HEALTH = 2F;
	/** Vis (whole points) of each of these primals a thaumic sacrifice takes from the player's wands. */
	public static final int VIS = 5;
	private static final String[] VIS_ASPECTS = { "aqua", "perditio" };
	private static final ResourceLocation SOUL_FRAY = new ResourceLocation("bloodmagic", "soul_fray");

	public static int selfLp(School school, Player player)
	{
		if(school == School.CUSTOM) {
			var fray = ForgeRegistries.MOB_EFFECTS.getValue(SOUL_FRAY);
			return fray != null && player.m_21023_(fray) ? ArteriesConfig.value(ArteriesConfig.FRAY_LP) : ArteriesConfig.value(ArteriesConfig.SELF_LP);
		}
		return hard(SELF_LP);
	}

	public static int mobLp(School school, LivingEntity victim)
	{
		if(school != School.CUSTOM) {
			return hard(Math.round(victim.m_21233_() * LP_PER_HEALTH));
		}
		if(victim instanceof Villager) return ArteriesConfig.value(ArteriesConfig.VILLAGER_LP);
		if(victim instanceof Slime) return ArteriesConfig.value(ArteriesConfig.SLIME_LP);
		if(victim instanceof EnderMan) return ArteriesConfig.value(ArteriesConfig.ENDERMAN_LP);
		if(victim instanceof Animal) return ArteriesConfig.value(ArteriesConfig.ANIMAL_LP);
		return ArteriesConfig.value(ArteriesConfig.MOB_LP);
	}

	/** The vis a thaumic sacrifice takes, in centivis as the wands hold it. */
	public static LinkedHashMap<Aspect, Integer> visCost()
	{
		var cost = new LinkedHashMap<Aspect, Integer>();
		for(var tag : VIS_ASPECTS) cost.put(TCAspects.catalog().require(tag), VIS * 100);
		return cost;
	}

	private static int hard(int lp)
	{
		return ArteriesConfig.value(ArteriesConfig.HARD_DAGGERS) ? lp / 2 : lp;
	}

	private SacrificeValues() {}
}

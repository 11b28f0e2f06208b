/*
 * A casting wand that takes upgrades (UpgradeableWandRecipe): each capacitor adds 25 vis of room
 * for every primal, each charger refills one vis of every primal every five seconds, and each
 * energizer takes five percent off every vis cost. The upgrades are counted in the wand's tag
 * under the names WandUpgradeItem carries; a wand takes MAX_UPGRADES in all.
 */
package me.evrimex.thaumacont.engineering;

import java.util.List;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

public class UpgradeableWandItem extends CastingWandItem {
    public static final int MAX_UPGRADES = 6;
    public static final String[] KINDS = { "capacitors", "chargers", "energizers" };

    public static int upgrades(ItemStack stack, String kind) { return stack.m_41782_() ? stack.m_41783_().m_128451_(kind) : 0; }

    public static int totalUpgrades(ItemStack stack) {
        int total = 0;
        for (String kind : KINDS) total += upgrades(stack, kind);
        return total;
    }

    @Override public int capacity(ItemStack stack) { return super.capacity(stack) + 2500 * upgrades(stack, "capacitors"); }

    @Override public int cost(ItemStack stack, Player player, Aspect aspect, int amount, boolean wholeVis, boolean crafting) {
        return (int) Math.ceil(super.cost(stack, player, aspect, amount, wholeVis, crafting) * Math.max(0, 1 - 0.05 * upgrades(stack, "energizers")));
    }

    @Override public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        int chargers = upgrades(stack, "chargers");
        if (level.f_46443_ || chargers == 0 || entity.f_19797_ % 100 != 0) return;
        for (Aspect aspect : TCAspects.catalog().primals()) addVis(stack, aspect, chargers, true, true);
    }

    @Override public void m_7373_(ItemStack stack, Level level, List<Component> lines, TooltipFlag flag) {
        super.m_7373_(stack, level, lines, flag);
        for (String kind : KINDS) if (upgrades(stack, kind) > 0)
            lines.add(Component.m_237110_("tooltip.thaumacont_engineering." + kind, upgrades(stack, kind)).m_130940_(ChatFormatting.GOLD));
    }
}

/*
 * Crystal item that carries a colour and an optional wand upgrade, plus static helpers that read
 * and write upgrade flags on a wand stack. Each upgrade is stored as a boolean under its lowercase
 * enum name inside the wand's thaumacont_advanced tag. apply writes those flags, has reads them,
 * and enabled reads them only while the wand_upgrades feature is on.
 */
package me.evrimex.thaumacont.advanced;

import java.util.List;
import java.util.Locale;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.TooltipFlag;
import net.minecraft.world.level.Level;

/** Crystal item that can carry a wand upgrade. */
public class CrystalItem extends Item {
    public final int color; public final Upgrade upgrade;
    public enum Upgrade { NONE, RECHARGE, COMPOUND, MULTIPLIER, STABILIZER, DISCOUNT, POTENCY }
    public CrystalItem(int color, Upgrade upgrade) { super(new Properties()); this.color = color; this.upgrade = upgrade; }
    /**
     * NONE is never reported, and a wand with no tag has no upgrades. For example, RECHARGE is
     * read from the key "recharge".
     */
    public static boolean has(ItemStack wand, Upgrade upgrade) { return upgrade != Upgrade.NONE && wand.m_41782_() && wand.m_41783_().m_128469_("thaumacont_advanced").m_128471_(upgrade.name().toLowerCase(java.util.Locale.ROOT)); }
    public static boolean enabled(ItemStack wand, Upgrade upgrade) { return ATConfig.enabled("wand_upgrades") && has(wand, upgrade); }
    /** Records the upgrade on a mercurial wand; returns false if it is not a mercurial wand or already has it. */
    public static boolean apply(ItemStack wand, Upgrade upgrade) {
        // Nothing is written for a wand that is not a MercurialWandItem, for NONE, or for an
        // upgrade the wand already has. A second apply of the same upgrade therefore returns false
        // and leaves the tag as it was.
        if (!(wand.m_41720_() instanceof MercurialWandItem) || upgrade == Upgrade.NONE || has(wand, upgrade)) return false;
        wand.m_41698_("thaumacont_advanced").m_128379_(upgrade.name().toLowerCase(java.util.Locale.ROOT), true);
        return true;
    }
    @Override public void m_7373_(ItemStack stack, net.minecraft.world.level.Level level, java.util.List<Component> lines, TooltipFlag flag) {
        // Crystals with no upgrade add no tooltip line.
        if (upgrade != Upgrade.NONE) lines.add(Component.m_237115_("thaumacont_advanced.upgrade." + upgrade.name().toLowerCase(java.util.Locale.ROOT)).m_130940_(ChatFormatting.GRAY));
    }
}

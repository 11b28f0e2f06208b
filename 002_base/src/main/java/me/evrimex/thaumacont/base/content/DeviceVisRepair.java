/*
 * Mends gear with vis, as the void chest, chargers and tablets do: an item that can be repaired
 * (repairable gear, or anything with the repair enchantment) and is worn regains one point of
 * durability for each full vis paid. The vis of all six primals is drawn a little at a time from
 * the source, and what has been paid toward the next point is kept in the credit tag.
 */
package me.evrimex.thaumacont.base.content;

import java.util.function.ToIntBiFunction;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraft.world.level.Level;

public final class DeviceVisRepair {
    /** Centivis of each primal one point of durability costs. */
    private static final int COST = 10;

    public static boolean needsRepair(ItemStack stack) {
        return !stack.m_41619_() && stack.m_41768_() && (stack.m_41720_() instanceof RepairableItem || EnchantmentHelper.m_44843_(TCEnchantments.REPAIR.get(), stack) > 0);
    }

    /**
     * Pays toward one point of repair from the source; when every primal is paid in full and the
     * item allows it, the point is mended. True when the stack or the credit changed.
     */
    public static boolean repair(ItemStack stack, Level level, Player player, CompoundTag credit, ToIntBiFunction<Aspect, Integer> source) {
        if (!needsRepair(stack)) return false;
        boolean changed = false, paid = true;
        for (Aspect primal : TCAspects.catalog().primals()) {
            int owed = COST - credit.m_128451_(primal.tag());
            if (owed > 0) {
                int got = Math.max(0, source.applyAsInt(primal, owed));
                if (got > 0) { credit.m_128405_(primal.tag(), credit.m_128451_(primal.tag()) + got); changed = true; }
                paid &= got >= owed;
            }
        }
        if (!paid) return changed;
        if (stack.m_41720_() instanceof RepairableItem repairable && !repairable.beforeVisRepair(stack, player, COST)) return changed;
        for (Aspect primal : TCAspects.catalog().primals()) credit.m_128473_(primal.tag());
        stack.m_41721_(stack.m_41773_() - 1);
        return true;
    }

    private DeviceVisRepair() {
    }
}

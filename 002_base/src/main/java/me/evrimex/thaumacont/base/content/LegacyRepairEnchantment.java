/*
 * Repair: gear with this enchantment mends itself while carried, one point of damage every
 * 15 - 5 x level seconds (every 10 at level 1, every 5 at level 2). Gear that handles
 * its own repair (RepairableItem.beforeVisRepair) may refuse or do it first.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraft.world.item.enchantment.EnchantmentCategory;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public class LegacyRepairEnchantment extends Enchantment {
    static final int MAX_LEVEL = 2;

    public LegacyRepairEnchantment() {
        super(Rarity.RARE, EnchantmentCategory.BREAKABLE, EquipmentSlot.values());
    }

    @Override
    public int m_6586_() {
        return MAX_LEVEL;
    }

    @Override
    public int m_6183_(int level) {
        return 20 + (level - 1) * 10;
    }

    @Override
    public int m_6175_(int level) {
        return m_6183_(level) + 50;
    }

    /** Seconds between two mended points at a level. */
    static int interval(int level) {
        return Math.max(1, 15 - 5 * level);
    }

    /** Mends one point of a carried stack when its interval comes round. */
    static void mend(ItemStack stack, Player player) {
        if (!stack.m_41768_()) return;
        int level = EnchantmentHelper.m_44843_(TCEnchantments.REPAIR.get(), stack);
        if (level <= 0 || player.f_19797_ % (20 * interval(level)) != 0) return;
        if (stack.m_41720_() instanceof RepairableItem gear && !gear.beforeVisRepair(stack, player, 1)) return;
        stack.m_41721_(stack.m_41773_() - 1);
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_) return;
        var inventory = event.player.m_150109_();
        for (int slot = 0; slot < inventory.m_6643_(); slot++) mend(inventory.m_8020_(slot), event.player);
    }
}

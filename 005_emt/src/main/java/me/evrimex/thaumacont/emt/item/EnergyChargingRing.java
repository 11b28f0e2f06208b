/*
 * Curio ring that, on each curio tick for a player, spends a per-tick EU budget from RingConfig
 * charging IC2 electric items. The armor flag fixed at construction picks which inventory list is
 * charged, f_35975_ or f_35974_, and which config output applies. chargeSlots does the
 * distribution and is static, so it works on any stack list.
 */
package me.evrimex.thaumacont.emt.item;

import ic2.api.item.ElectricItem;
import ic2.api.item.IElectricItem;

import net.minecraft.ChatFormatting;
import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.type.capability.ICurioItem;

public class EnergyChargingRing extends Item implements ICurioItem {
    protected final boolean armor;

    public EnergyChargingRing(boolean armor) {
        super(new Item.Properties().m_41487_(1));
        this.armor = armor;
    }

    @Override
    public Component m_7626_(ItemStack stack) {
        return super.m_7626_(stack).m_6881_().m_130940_(ChatFormatting.DARK_GREEN);
    }

    @Override
    public void curioTick(SlotContext context, ItemStack stack) {
        // Returns for non-players and when f_46443_ is set, so charging runs only where that flag
        // is false.
        if (!(context.entity() instanceof Player player) || player.m_9236_().f_46443_) return;
        chargeSlots(armor ? player.m_150109_().f_35975_ : player.m_150109_().f_35974_,
                armor ? (Integer) RingConfig.ARMOR_OUTPUT.get() : (Integer) RingConfig.INVENTORY_OUTPUT.get());
    }

    /**
     * Walks the slots in order and offers each electric item what is left of the budget at tier 4,
     * returning the unspent rest. For example, budget 1000 with a first item taking 600 leaves 400
     * for the next. The remainder is truncated to int after each charge.
     */
    public static int chargeSlots(Iterable<ItemStack> slots, int budget) {
        int remaining = budget;
        for (ItemStack target : slots) {
            if (!(target.m_41720_() instanceof IElectricItem)) continue;
            double sent = ElectricItem.manager.charge(target, remaining, 4, false, false);
            remaining = (int) (remaining - sent);
        }
        return remaining;
    }

    /**
     * Only players may wear the ring. It can always be removed and is never equipped by using it
     * from the hand.
     */
    @Override
    public boolean canEquip(SlotContext context, ItemStack stack) {
        return context.entity() instanceof Player;
    }

    @Override
    public boolean canUnequip(SlotContext context, ItemStack stack) {
        return true;
    }

    @Override
    public boolean canEquipFromUse(SlotContext context, ItemStack stack) {
        return false;
    }
}

/*
 * Keeps the quantum and infused quantum chestplates working together with IC2's charge network of
 * armour: while a wearer's chestplate holds EU, the other worn electric armour is topped up from
 * it each second, up to each piece's transfer limit. register sets this going on the game's bus.
 */
package me.evrimex.thaumacont.emt.item;

import ic2.api.item.ElectricItem;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;

public final class QuantumChestNetwork {
    public static void register() {
        MinecraftForge.EVENT_BUS.addListener(QuantumChestNetwork::tick);
    }

    static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_ || event.player.f_19797_ % 20 != 0) return;
        ItemStack chest = event.player.m_6844_(EquipmentSlot.CHEST);
        if (!(chest.m_41720_() instanceof ElectricWings)) return;
        for (ItemStack armor : event.player.m_150109_().f_35975_) {
            if (armor == chest) continue;
            double wanted = ElectricItem.manager.charge(armor, ElectricItem.manager.getCharge(chest), Integer.MAX_VALUE, false, true);
            double paid = ElectricItem.manager.discharge(chest, wanted, Integer.MAX_VALUE, true, false, false);
            ElectricItem.manager.charge(armor, paid, Integer.MAX_VALUE, false, false);
        }
    }

    private QuantumChestNetwork() {}
}

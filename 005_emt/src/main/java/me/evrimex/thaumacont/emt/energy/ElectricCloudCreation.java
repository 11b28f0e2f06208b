/*
 * Right-clicking nitor with an electric item in hand draws 256 EU from it and, when all 256 came,
 * turns the nitor into an electric cloud. What was drawn is spent either way.
 */
package me.evrimex.thaumacont.emt.energy;

import ic2.api.item.ElectricItem;
import ic2.api.item.IElectricItem;

import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.emt.ElectroMagicTools;

import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.entity.player.PlayerInteractEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ElectroMagicTools.MOD_ID)
public class ElectricCloudCreation {
    public static final double COST = 256D;

    @SubscribeEvent
    public static void interact(PlayerInteractEvent.RightClickBlock event) {
        ItemStack stack = event.getEntity().m_21120_(event.getHand());
        if (!(stack.m_41720_() instanceof IElectricItem) || !event.getLevel().m_8055_(event.getPos()).m_60713_(TCArcane.NITOR.get())) return;
        if (event.getLevel().f_46443_) return;
        event.setCanceled(true);
        if (ElectricItem.manager.discharge(stack, COST, Integer.MAX_VALUE, false, true, false) >= COST)
            event.getLevel().m_46597_(event.getPos(), ElectroMagicTools.CLOUD.get().m_49966_());
    }
}

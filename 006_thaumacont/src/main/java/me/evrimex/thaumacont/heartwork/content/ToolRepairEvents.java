/*
 * On the END phase of each player tick, when f_46443_ is false, lowers the m_41773_ value by one
 * on this mod's power steel items in every inventory slot. Paths starting "power_steel_" are
 * handled every 800 ticks of the player's f_19797_, and "highpower_steel_" only every 1600.
 */
package me.evrimex.thaumacont.heartwork.content;

import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

@Mod.EventBusSubscriber(modid = "thaumacont_heartwork")
public final class ToolRepairEvents {
    private ToolRepairEvents() {
    }

    @SubscribeEvent
    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || event.player.m_9236_().f_46443_ || event.player.f_19797_ % 800 != 0) {
            return;
        }
        var inventory = event.player.m_150109_();
        for (int i = 0; i < inventory.m_6643_(); i++) {
            var stack = inventory.m_8020_(i);
            if (!stack.m_41768_()) continue;
            var id = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
            // "highpower_steel_" does not begin with "power_steel_", so the two prefixes never
            // overlap, and the extra 1600 test halves the rate for the former.
            if (id == null || !id.m_135827_().equals("thaumacont_heartwork") || !id.m_135815_().startsWith("power_steel_") && (!id.m_135815_().startsWith("highpower_steel_") || event.player.f_19797_ % 1600 != 0)) continue;
            stack.m_41721_(stack.m_41773_() - 1);
        }
    }
}

/*
 * At the start of each client tick in a world, this turns off the base mod's blueMagicalForest
 * option and saves the config, but only while the ancient forest is enabled and the option is
 * still on. Once the option is false the early return makes each tick do nothing. The save
 * therefore happens once each time the option is switched back on.
 */
package me.evrimex.thaumacont.omniverse.expansion;

import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.client.Minecraft;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_omniverse", value = Dist.CLIENT)
public final class AncientForestClient {
    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        if (event.phase != TickEvent.Phase.START || Minecraft.m_91087_().f_91073_ == null
                || !AncientForest.enabled() || !TCConfig.CLIENT.blueMagicalForest.get()) return;
        // Turns off the base mod's blue magical forest while the ancient forest is enabled.
        TCConfig.CLIENT.blueMagicalForest.set(false);
        TCConfig.CLIENT.blueMagicalForest.save();
    }

    private AncientForestClient() {}
}

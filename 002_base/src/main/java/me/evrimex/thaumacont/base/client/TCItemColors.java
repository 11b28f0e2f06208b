/*
 * Registers an item colour handler for each ShardType's shard item on the mod bus. Layer 0 takes
 * the type's tint, and every other layer gets opaque white, which leaves it unchanged.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.content.TCItems;

import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT, bus = Mod.EventBusSubscriber.Bus.MOD)
public class TCItemColors {

    private TCItemColors() {}

    @SubscribeEvent
    public static void register(RegisterColorHandlersEvent.Item event) {
        for (ShardType type : ShardType.values()) {
            // Each iteration's type is captured by its own lambda, so each shard keeps its own
            // tint.
            event.register((stack, layer) -> layer == 0 ? type.tint() : 0xFFFFFFFF, TCItems.shard(type));
        }
    }
}

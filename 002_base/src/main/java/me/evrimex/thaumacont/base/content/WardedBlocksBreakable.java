/*
 * Keeps warded blocks whole: every attempt to break one is refused, whoever makes it (a creative
 * player or a mining device that bypasses the block's hardness included). The owner lifts a ward
 * with the warding focus instead.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.level.BlockEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.IEventBus;

public final class WardedBlocksBreakable {
    /** Listens on the game bus; the mod bus is taken to match the other registrations. */
    public static void register(IEventBus modBus) {
        MinecraftForge.EVENT_BUS.addListener(EventPriority.HIGH, WardedBlocksBreakable::onBreak);
    }

    static void onBreak(BlockEvent.BreakEvent event) {
        if (event.getState().m_60734_() instanceof WardedBlock) event.setCanceled(true);
    }

    private WardedBlocksBreakable() {
    }
}

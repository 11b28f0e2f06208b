/*
 * Cancels the block outline when the crosshair targets an energized node or an aura node. It reads
 * the block state at the hit position from the client level, and does nothing while no level is
 * loaded.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderHighlightEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public class NodeHighlight {
    private NodeHighlight() {}

    @SubscribeEvent
    public static void block(RenderHighlightEvent.Block event) {
        ClientLevel level = Minecraft.m_91087_().f_91073_;
        if (level == null) return;
        BlockState state = level.m_8055_(event.getTarget().m_82425_());
        if (state.m_60713_(TCArcane.ENERGIZED_NODE.get()) || state.m_60713_(TCArcane.AURA_NODE.get()))
            event.setCanceled(true);
    }
}

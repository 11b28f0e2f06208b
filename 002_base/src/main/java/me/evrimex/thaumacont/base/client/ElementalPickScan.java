/*
 * The elemental pick's prospecting: when the server reports a strike at a centre with a range,
 * every ore block within that range of the current level glows with sparks for a few seconds, so
 * the player sees where ores lie. Ores are blocks in the forge:ores tag.
 */
package me.evrimex.thaumacont.base.client;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.network.ElementalProspectingPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.BlockTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class ElementalPickScan {
    private static final TagKey<Block> ORES = BlockTags.create(ResourceLocation.parse("forge:ores"));
    /** How long the ores glow, in ticks. */
    private static final int DURATION = 100;
    private static final List<BlockPos> FOUND = new ArrayList<>();
    private static long until;

    private ElementalPickScan() {
    }

    public static void receive(ElementalProspectingPacket packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.m_91403_() == null || minecraft.m_91403_().m_104910_() != source) return;
        FOUND.clear();
        int range = Math.max(0, Math.min(packet.range(), 16));
        BlockPos center = packet.center();
        for (int x = -range; x <= range; x++)
            for (int y = -range; y <= range; y++)
                for (int z = -range; z <= range; z++) {
                    BlockPos pos = center.m_7918_(x, y, z);
                    if (minecraft.f_91073_.m_8055_(pos).m_204336_(ORES)) FOUND.add(pos);
                }
        until = minecraft.f_91073_.m_46467_() + DURATION;
    }

    @SubscribeEvent
    public static void tick(TickEvent.ClientTickEvent event) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (event.phase != TickEvent.Phase.END || minecraft.f_91073_ == null || FOUND.isEmpty()) return;
        if (minecraft.f_91073_.m_46467_() >= until) {
            FOUND.clear();
            return;
        }
        for (BlockPos pos : FOUND)
            if (minecraft.f_91073_.f_46441_.m_188503_(4) == 0) ClientFocusEffects.blockSparkle(minecraft.f_91073_, pos, 0xFFCC66);
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        FOUND.clear();
    }
}

/*
 * The sanity checker's reading: while the player holds it, a bar above the hotbar shows the
 * player's warp, permanent, sticky and temporary in their own colours, out of 100.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.research.PlayerKnowledge;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

public final class SanityCheckerHud {
    private static final ResourceLocation CHECKER = ResourceLocation.parse("thaumacontinuum:sanity_checker");

    private SanityCheckerHud() {
    }

    public static void render(GuiGraphics graphics) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.f_91066_.f_92062_) return;
        if (!CHECKER.equals(ForgeRegistries.ITEMS.getKey(minecraft.f_91074_.m_21205_().m_41720_()))
                && !CHECKER.equals(ForgeRegistries.ITEMS.getKey(minecraft.f_91074_.m_21206_().m_41720_()))) return;
        ClientKnowledge.displaySnapshot().ifPresent(knowledge -> {
            int x = minecraft.m_91268_().m_85445_() / 2 - 50;
            int y = minecraft.m_91268_().m_85446_() - 60;
            graphics.m_280509_(x, y, x + 100, y + 5, 0x80000000);
            int start = x;
            int[] colors = { 0xFF660066, 0xFF9933CC, 0xFFCC99FF };
            PlayerKnowledge.WarpKind[] kinds = PlayerKnowledge.WarpKind.values();
            for (int i = 0; i < kinds.length; i++) {
                int width = Math.min(x + 100 - start, knowledge.warp(kinds[i]));
                graphics.m_280509_(start, y, start + width, y + 5, colors[i]);
                start += width;
            }
        });
    }
}

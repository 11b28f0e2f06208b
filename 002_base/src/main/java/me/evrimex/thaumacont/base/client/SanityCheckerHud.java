/*
 * The sanity checker's reading: while the player holds it, a 48-pixel gauge above the hotbar shows
 * the player's warp out of 100 as SanityGauge splits it: the empty share, then temporary, sticky
 * and permanent warp in their own colours.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.SanityGauge;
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
            SanityGauge gauge = SanityGauge.of(knowledge.warp(PlayerKnowledge.WarpKind.PERMANENT),
                    knowledge.warp(PlayerKnowledge.WarpKind.STICKY), knowledge.warp(PlayerKnowledge.WarpKind.TEMPORARY));
            int x = minecraft.m_91268_().m_85445_() / 2 - 24;
            int y = minecraft.m_91268_().m_85446_() - 60;
            graphics.m_280509_(x, y, x + 48, y + 5, 0x80000000);
            int start = x + gauge.gap();
            graphics.m_280509_(start, y, start + gauge.temporary(), y + 5, 0xFFCC99FF);
            start += gauge.temporary();
            graphics.m_280509_(start, y, start + gauge.sticky(), y + 5, 0xFF9933CC);
            graphics.m_280509_(start + gauge.sticky(), y, x + 48, y + 5, 0xFF660066);
        });
    }
}

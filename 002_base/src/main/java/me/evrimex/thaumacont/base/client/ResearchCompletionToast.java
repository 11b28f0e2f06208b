/*
 * The popup shown when a research is completed: the research's icon and name on the toast
 * background, for five seconds. It is dropped early when the connection it came from closes.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.network.ResearchCompletionPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.components.toasts.Toast;
import net.minecraft.client.gui.components.toasts.ToastComponent;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;

public class ResearchCompletionToast implements Toast {
    private static final ResourceLocation BACKGROUND = ResourceLocation.parse("thaumacontinuum:textures/gui/toast.png");
    /**
     * In milliseconds, the same unit as timeSinceVisible.
     */
    private static final long DURATION = 5000L;
    private final ResearchCompletionPacket packet;
    /**
     * The connection the packet arrived on, checked on every draw.
     */
    private final Connection source;

    public ResearchCompletionToast(ResearchCompletionPacket packet, Connection source) {
        this.packet = packet;
        this.source = source;
    }

    @Override
    public Visibility m_7657_(GuiGraphics graphics, ToastComponent toasts, long timeSinceVisible) {
        // Tested before anything is drawn, so a toast from a closed connection hides at once
        // instead of waiting out its five seconds.
        if (!source.m_129536_()) return Visibility.HIDE;
        // Copies the 160x32 corner of the texture, the toast's default size, to the toast's
        // origin.
        LegacyGui.blit(graphics, BACKGROUND, 0, 0, 0, 0, 160, 32);
        // An empty icon is skipped, but the text still starts at x 30, so the gap stays.
        if (!packet.icon().m_41619_()) graphics.m_280480_(packet.icon(), 8, 8);
        Minecraft minecraft = Minecraft.m_91087_();
        graphics.m_280488_(minecraft.f_91062_, I18n.m_118938_("tc.research.complete"), 30, 7, 0xFF500050);
        graphics.m_280488_(minecraft.f_91062_, I18n.m_118938_("tc.research_name." + packet.key()), 30, 18, 0xFF000000);
        // For example, the toast shows at 4999 ms and hides from 5000 ms on.
        return timeSinceVisible >= DURATION ? Visibility.HIDE : Visibility.SHOW;
    }
}

/*
 * Turns server research and warp packets into client feedback. Non-virtual research gets a
 * completion toast, a remembered grid position and highlighted keys. Warp gains get a notice and a
 * whisper sound. Both receive methods only accept packets from the current, open connection while
 * a player exists. HIGHLIGHTED is cleared on logout, but lastColumn and lastRow are not.
 */
package me.evrimex.thaumacont.base.client;

import java.util.LinkedHashSet;
import java.util.Set;

import me.evrimex.thaumacont.base.content.TCSounds;
import me.evrimex.thaumacont.base.network.ResearchCompletionPacket;
import me.evrimex.thaumacont.base.network.WarpGainPacket;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client-side presentation of research completion and warp events sent by the server. */
@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public class ClientResearchFeedback {
    /**
     * Holds research keys and their categories; the set ignores duplicates.
     */
    private static final LinkedHashSet<String> HIGHLIGHTED = new LinkedHashSet<>();
    private static int lastColumn, lastRow;

    private ClientResearchFeedback() { }

    /**
     * Returns an unmodifiable copy; Set.copyOf does not keep insertion order.
     */
    public static Set<String> highlighted() { return Set.copyOf(HIGHLIGHTED); }
    public static int lastColumn() { return lastColumn; }
    public static int lastRow() { return lastRow; }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) { HIGHLIGHTED.clear(); }

    public static void receive(ResearchCompletionPacket packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.m_91403_() == null
                || minecraft.m_91403_().m_104910_() != source || !source.m_129536_()) return;
        // Virtual completions skip the toast and highlights but still trigger the warp notices
        // below.
        if (!packet.virtual()) {
            minecraft.m_91300_().m_94922_(new ResearchCompletionToast(packet, source));
            lastColumn = packet.column(); lastRow = packet.row();
            HIGHLIGHTED.add(packet.key());
            // The category is added only when the key is found in the bundled catalog.
            ResearchCatalogs.bundled().find(packet.key()).ifPresent(entry -> HIGHLIGHTED.add(entry.category()));
        }
        // Both warp kinds can fire for one packet, giving two notices and two sounds.
        if (packet.permanentWarp() > 0) warp("tc.addwarp");
        if (packet.stickyWarp() > 0) warp("tc.addwarpsticky");
    }

    /** Closes any open screen and tells the player that the research is sealed. */
    public static void sealedResearch() {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null) return;
        minecraft.f_91074_.m_6915_();
        minecraft.m_91152_(null);
        minecraft.f_91074_.m_5661_(Component.m_237115_("thaumacontinuum.research.eldritch_sealed")
                .m_130944_(ChatFormatting.DARK_PURPLE, ChatFormatting.ITALIC), true);
    }

    /**
     * Reads f_91074_ without a null check; both callers check it first.
     */
    private static void warp(String key) {
        ClientScanFeedback.notice(I18n.m_118938_(key));
        Minecraft.m_91087_().f_91074_.m_5496_(TCSounds.WHISPERS.get(), 0.5F, 1.0F);
    }
    public static void receiveWarp(WarpGainPacket packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91074_ == null || minecraft.m_91403_() == null
                || minecraft.m_91403_().m_104910_() != source || !source.m_129536_()) return;
        // Negative amounts show a notice only for sticky warp; other removals are silent and play
        // no sound.
        if (packet.amount() < 0) {
            if (packet.kind() == PlayerKnowledge.WarpKind.STICKY) ClientScanFeedback.notice(I18n.m_118938_("tc.removewarpsticky"));
            return;
        }
        switch (packet.kind()) {
            case PERMANENT -> warp("tc.addwarp");
            case STICKY -> warp("tc.addwarpsticky");
            // Temporary warp gets only a notice, with no sound.
            case TEMPORARY -> ClientScanFeedback.notice(I18n.m_118938_("tc.addwarptemp"));
        }
    }
}

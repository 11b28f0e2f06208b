/*
 * The client side of scanning and other short notices. Each scan result becomes notices in the
 * bottom-right corner: one per aspect gained, with its icon and amount, plus a marker that flies
 * from the screen centre for every newly discovered aspect; scans that teach nothing get a single
 * line. Clues and warp messages use the same notices. The notices are kept in a
 * NotificationTimeline in wall-clock milliseconds, drawn as a HUD overlay and over screens that
 * ask for them, and cleared on logout.
 */
package me.evrimex.thaumacont.base.client;

import java.util.List;

import me.evrimex.thaumacont.base.api.client.ClientAspectViews;
import me.evrimex.thaumacont.base.network.CluePacket;
import me.evrimex.thaumacont.base.network.ScanFeedbackPacket;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.resources.language.I18n;
import net.minecraft.network.Connection;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.client.event.RegisterGuiOverlaysEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public final class ClientScanFeedback {
    /** How long the first notice stays, in milliseconds; later ones queue behind it. */
    private static final int RETENTION = 4000;
    private static final NotificationTimeline TIMELINE = new NotificationTimeline();

    private ClientScanFeedback() {
    }

    /** Adds a plain text notice. */
    public static void notice(String text) {
        TIMELINE.add(text, "", 0xFFFFFF, System.currentTimeMillis(), RETENTION);
    }

    private static boolean current(Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        return minecraft.f_91074_ != null && minecraft.m_91403_() != null && minecraft.m_91403_().m_104910_() == source;
    }

    public static void receive(ScanFeedbackPacket packet, Connection source) {
        if (!current(source)) return;
        long now = System.currentTimeMillis();
        switch (packet.status()) {
            case SUCCESS -> {
                Minecraft minecraft = Minecraft.m_91087_();
                for (ScanFeedbackPacket.Reward reward : packet.rewards()) {
                    String name = TCAspects.catalog().find(reward.aspect())
                            .map(aspect -> ClientAspectViews.view(aspect).displayName()).orElse(reward.aspect());
                    int color = TCAspects.catalog().find(reward.aspect()).map(aspect -> aspect.color()).orElse(0xFFFFFF);
                    TIMELINE.add("+" + reward.gainedAmount() + " " + name, reward.aspect(), color, now, RETENTION);
                    if (reward.discovery())
                        TIMELINE.fly(reward.aspect(), minecraft.m_91268_().m_85445_() / 2F, minecraft.m_91268_().m_85446_() / 2F, now);
                }
            }
            case ALREADY_SCANNED -> notice(I18n.m_118938_("tc.knownobject"));
            case NOTHING_TO_LEARN -> notice(I18n.m_118938_("tc.unknownobject"));
            case MISSING_PARENT -> notice(I18n.m_118938_("thaumacontinuum.scan.missing_parent", packet.missingParent()));
        }
    }

    public static void receiveClue(CluePacket packet, Connection source) {
        if (!current(source)) return;
        notice(I18n.m_118938_("tc.addclue") + " " + I18n.m_118938_("tc.research_name." + packet.key()));
    }

    /** The notices as a HUD overlay, through the overlay event's registration. */
    public static void register(RegisterGuiOverlaysEvent event) {
        event.registerAboveAll("scan_notices", (gui, graphics, partial, width, height) -> render(graphics, width, height));
    }

    /** Draws the notices bottom-right, newest lowest, and the flying discovery markers. */
    public static void render(GuiGraphics graphics, int width, int height) {
        Minecraft minecraft = Minecraft.m_91087_();
        long now = System.currentTimeMillis();
        List<NotificationTimeline.Notice> notices = TIMELINE.notices(now, RETENTION);
        int y = height - 20;
        for (int i = notices.size() - 1; i >= 0; i--) {
            NotificationTimeline.Notice notice = notices.get(i);
            int textWidth = minecraft.f_91062_.m_92895_(notice.text());
            int x = width - textWidth - 4;
            if (!notice.aspect().isEmpty()) {
                AspectTooltips.draw(graphics, minecraft.f_91062_, new AspectTooltips.Cell(notice.aspect(), ""), x - 18, y - 4);
            }
            graphics.m_280488_(minecraft.f_91062_, notice.text(), x, y, 0xFF000000 | notice.color());
            y -= 18;
        }
        for (NotificationTimeline.Flight flight : TIMELINE.flights(now)) {
            float progress = (now - flight.created()) / (float) (flight.expires() - flight.created());
            int x = (int) (flight.x() + (width - 24 - flight.x()) * progress);
            int fy = (int) (flight.y() + (height - 24 - flight.y()) * progress);
            AspectTooltips.draw(graphics, minecraft.f_91062_, new AspectTooltips.Cell(flight.aspect(), ""), x, fy);
        }
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        TIMELINE.clear();
    }
}

/*
 * The client end of the research book's session with the server. The server opens a session with
 * a BookOpenPacket (id 8): the token is installed in a BookClientState and a ResearchBrowserScreen
 * for that token is shown, which opens the named research straight away when the packet names
 * one. The screens ask for research through request and end the session through close; both go to
 * the server as BookActionPackets (id 7). Replies (BookResultPacket, id 9) are matched to the
 * pending request by the state, and a reply that ends the session closes the book if it is still
 * shown. Packets are only taken from the connection that is open now. Where the reader stood is
 * remembered per session, so reopening the browser inside the same session keeps the place. The
 * packet's arrival and the screen made for it are told to ResearchBookLifecycle's observers.
 */
package me.evrimex.thaumacont.base.client;

import java.util.Optional;
import java.util.UUID;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.api.research.ResearchBookLifecycle;
import me.evrimex.thaumacont.base.network.BookActionPacket;
import me.evrimex.thaumacont.base.network.BookOpenPacket;
import me.evrimex.thaumacont.base.network.BookResultPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.research.BookClientState;
import me.evrimex.thaumacont.base.research.ResearchBookNavigation;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = ThaumaContinuum.MOD_ID, value = Dist.CLIENT)
public final class ClientBookSession {
    private static final BookClientState STATE = new BookClientState();
    /** The navigation the reader left behind, with the token of the session it belongs to. */
    private static UUID rememberedFor;
    private static ResearchBookNavigation remembered;
    /** The last reply the server gave, kept until a screen takes it. */
    private static BookResultPacket lastResult;

    private ClientBookSession() {
    }

    /** Whether any book session is open. */
    public static boolean active() {
        return STATE.token().isPresent();
    }

    /** Whether the session with this token is the open one. */
    public static boolean active(UUID token) {
        return token != null && STATE.active(token);
    }

    /** Whether a request of the open session is waiting for its reply. */
    public static boolean waiting() {
        return STATE.waiting();
    }

    public static void open(BookOpenPacket packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!current(minecraft, source)) return;
        UUID player = minecraft.f_91074_ == null ? null : minecraft.f_91074_.m_20148_();
        ResearchBookLifecycle.observe(ResearchBookLifecycle.Stage.PACKET_RECEIVED, player, packet.token(), packet.research());
        // A new token replaces any older session; the old screen notices on its next tick.
        STATE.open(packet.token());
        lastResult = null;
        if (!packet.token().equals(rememberedFor)) {
            remembered = null;
            rememberedFor = null;
        }
        minecraft.m_91152_(new ResearchBrowserScreen(packet.token(), packet.research()));
        ResearchBookLifecycle.observe(ResearchBookLifecycle.Stage.SCREEN_CREATED, player, packet.token(), packet.research());
    }

    public static void receive(BookResultPacket packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (!current(minecraft, source)) return;
        boolean wasActive = STATE.active(packet.token());
        STATE.receive(packet);
        // An unasked CLOSED (sequence -1) ends the session without a pending request.
        if (wasActive && packet.sequence() == -1 && packet.status() == BookResultPacket.Status.CLOSED) STATE.clear();
        STATE.takeResult(packet.token()).ifPresent(result -> lastResult = result);
        if (packet.status() == BookResultPacket.Status.REJECTED && minecraft.f_91074_ != null && !packet.detail().isEmpty())
            minecraft.f_91074_.m_5661_(Component.m_237115_("thaumacontinuum.book.rejected." + packet.detail().toLowerCase(java.util.Locale.ROOT))
                    .m_130940_(ChatFormatting.RED), true);
        if (wasActive && !STATE.active(packet.token())) {
            // The server ended the session: the book closes if one of its screens is showing.
            if (minecraft.f_91080_ instanceof ResearchBrowserScreen browser && browser.opening().equals(packet.token())
                    || minecraft.f_91080_ instanceof ResearchReaderScreen reader && reader.tree().opening().equals(packet.token()))
                minecraft.m_91152_(null);
        }
    }

    /** Takes the newest reply for the session once. */
    public static Optional<BookResultPacket> takeResult(UUID token) {
        if (lastResult == null || !lastResult.token().equals(token)) return Optional.empty();
        BookResultPacket result = lastResult;
        lastResult = null;
        return Optional.of(result);
    }

    /** Asks the server for a research; false when the session is not open or a request is pending. */
    public static boolean request(UUID token, String key) {
        Optional<BookActionPacket> packet = STATE.request(token, key);
        packet.ifPresent(TCNetwork.CHANNEL::sendToServer);
        return packet.isPresent();
    }

    /** Asks the server to buy the guidance hint for the research; false while another request is open. */
    public static boolean guidance(UUID token, String key) {
        Optional<BookActionPacket> packet = STATE.request(token, key, BookActionPacket.Action.GUIDANCE);
        packet.ifPresent(TCNetwork.CHANNEL::sendToServer);
        return packet.isPresent();
    }

    /** Ends the session on both sides; nothing happens for a session that is not the open one. */
    public static void close(UUID token) {
        STATE.close(token).ifPresent(TCNetwork.CHANNEL::sendToServer);
    }

    /**
     * Keeps where the reader stood for the rest of the open session. It is called while a book
     * screen is being removed, so the screen still shown is the one leaving; its session must be
     * the open one, which keeps a session that replaced it from inheriting its place.
     */
    public static void remember(ResearchBookNavigation navigation) {
        Object leaving = Minecraft.m_91087_().f_91080_;
        UUID token = leaving instanceof ResearchReaderScreen reader ? reader.tree().opening()
                : leaving instanceof ResearchBrowserScreen browser ? browser.opening() : STATE.token().orElse(null);
        if (token == null || !STATE.active(token)) return;
        rememberedFor = token;
        remembered = navigation;
    }

    /** The navigation remembered for this session, if any. */
    public static Optional<ResearchBookNavigation> remembered(UUID token) {
        return token != null && token.equals(rememberedFor) ? Optional.ofNullable(remembered) : Optional.empty();
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        STATE.clear();
        remembered = null;
        rememberedFor = null;
        lastResult = null;
    }

    private static boolean current(Minecraft minecraft, Connection source) {
        return minecraft.f_91074_ != null && minecraft.m_91403_() != null
                && minecraft.m_91403_().m_104910_() == source && source.m_129536_();
    }
}

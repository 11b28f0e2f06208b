/*
 * Holds the client's copy of the player's research knowledge, assembled by a
 * KnowledgeTransfer.Receiver from frames on the connection captured at login. Each complete update
 * rebuilds the derived presentation state (the aspect reader, the filtered display snapshot, the
 * known aspect tags and the opened-book flag) and bumps revision so UI code can detect the change.
 * Knowledge accessors and event handlers require the client thread, while the volatile fields may
 * be read from other threads. Logout of the tracked connection, or an invalid frame, clears
 * everything.
 */
package me.evrimex.thaumacont.base.client;

import java.util.Optional;
import java.util.Set;
import java.util.stream.Collectors;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.api.aspects.AspectViews;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.sync.KnowledgeTransfer;

import net.minecraft.ChatFormatting;
import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.network.chat.Component;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.ClientPlayerNetworkEvent;
import net.minecraftforge.event.entity.player.ItemTooltipEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Client mirror of server-owned research knowledge. */
@Mod.EventBusSubscriber(modid = "thaumacontinuum", value = Dist.CLIENT)
public class ClientKnowledge {
    /**
     * Set at login; frames from any other connection are ignored.
     */
    private static Connection connection;
    private static KnowledgeTransfer.Receiver receiver;
    private static PlayerKnowledge knowledge;
    /**
     * Rebuilt in receive rather than in displaySnapshot, so repeated calls return the same
     * Optional.
     */
    private static Optional<PlayerKnowledge> cachedDisplaySnapshot = Optional.empty();
    /**
     * These volatile fields are only ever replaced by reassignment, so other threads see either
     * the old value or the new one.
     */
    private static volatile Set<String> knownAspectTags = Set.of();
    private static volatile AspectViews.Reader presentationReader = AspectViews.Reader.empty();
    private static long revision;
    /**
     * Becomes true once the knowledge contains the opened-thaumonomicon marker, and then hides the
     * book tooltip hint.
     */
    private static volatile boolean openedBook;

    public static AspectViews.Reader presentationReader() { return presentationReader; }

    /** Presentation view built once per accepted knowledge update; client thread only. */
    public static Optional<PlayerKnowledge> displaySnapshot() {
        requireThread(); return cachedDisplaySnapshot;
    }

    @SubscribeEvent
    public static void bookTooltip(ItemTooltipEvent event) {
        // No hint once the book has been opened, or when the event has no entity.
        if (openedBook || event.getEntity() == null) return;
        if (!event.getItemStack().m_150930_(TCItems.THAUMONOMICON.get())) return;
        event.getToolTip().add(Component.m_237115_("thaumacontinuum.jei.book_creation")
                .m_130940_(ChatFormatting.GRAY));
    }

    /** Generation checkpoint. It changes every time accepted knowledge changes UI state. */
    public static long revision() { return revision; }

    private ClientKnowledge() { }

    /**
     * Returns a fresh copy on each call so callers cannot alter the mirror; empty until the first
     * complete update.
     */
    public static Optional<PlayerKnowledge> snapshot() { requireThread(); return Optional.ofNullable(knowledge).map(PlayerKnowledge::copy); }

    /** Immutable client presentation cache; never authoritative knowledge. */
    public static Set<String> knownAspectTags() { return knownAspectTags; }

    @SubscribeEvent
    public static void login(ClientPlayerNetworkEvent.LoggingIn event) {
        requireThread();
        // The receiver is created with the player's m_20148_(). All derived state is reset, but
        // revision is not bumped here.
        connection = event.getConnection(); receiver = new KnowledgeTransfer.Receiver(event.getPlayer().m_20148_()); knowledge = null; openedBook = false;
        cachedDisplaySnapshot = Optional.empty();
        presentationReader = AspectViews.Reader.empty();
        knownAspectTags = Set.of();
    }

    @SubscribeEvent
    public static void logout(ClientPlayerNetworkEvent.LoggingOut event) {
        requireThread();
        // A null connection on the event counts as a match, so the state is cleared in that case
        // too.
        if (event.getConnection() == null || event.getConnection() == connection) clear();
    }

    /** Accepts one knowledge frame from the current, still open server connection. */
    public static void receive(KnowledgeTransfer.Frame frame, Connection source) {
        requireThread();
        Minecraft minecraft = Minecraft.m_91087_();
        if (receiver == null || source != connection || minecraft.m_91403_() == null
                || minecraft.m_91403_().m_104910_() != source
                // Ignore frames that arrive after the connection has closed.
                || !source.m_129536_()) return;
        try {
            // On a true return the assembled snapshot is converted; other frames only accumulate
            // in the receiver.
            if (receiver.accept(frame)) {
                // orElseThrow turns a missing snapshot into an exception that is handled below.
                knowledge = receiver.snapshot().orElseThrow().toKnowledge(TCAspects.catalog());
                openedBook = knowledge.researchMarkers().contains("thaumacontinuum:opened_thaumonomicon");
                ++revision;
                // The reader is built first because the display snapshot's visibility filter uses
                // it.
                AspectViews.Reader reader = AspectViews.Reader.of(knowledge);
                presentationReader = reader;
                cachedDisplaySnapshot = Optional.of(knowledge.aspectView(
                        aspect -> AspectViews.visible(reader, aspect.tag())));
                knownAspectTags = knowledge.knownAspects().keySet().stream()
                        .map(Aspect::tag).collect(Collectors.toUnmodifiableSet());
            }
        } catch (RuntimeException invalid) {
            ThaumaContinuum.LOGGER.error("Invalid Thauma Continuum knowledge synchronization", invalid);
            // clear also drops the connection, so frames still in flight are ignored afterwards.
            clear(); source.m_129507_(Component.m_237113_("Unable to synchronize Thauma Continuum knowledge."));
        }
    }

    private static void clear() {
        connection = null; receiver = null; knowledge = null; openedBook = false;
        cachedDisplaySnapshot = Optional.empty();
        presentationReader = AspectViews.Reader.empty();
        // revision is bumped so UI state built from the old knowledge is seen as outdated.
        knownAspectTags = Set.of(); ++revision;
    }

    private static void requireThread() {
        // Throws instead of returning, so misuse from another thread fails loudly.
        if (!Minecraft.m_91087_().m_18695_()) throw new IllegalStateException("Client knowledge must be accessed on the client thread");
    }
}

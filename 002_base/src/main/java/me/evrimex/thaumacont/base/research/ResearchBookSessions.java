/*
 * The open research books of the server, one per player. open starts a session on the slot that
 * holds the book, remembers that the player opened the book and tells the client. Requests from the
 * book are checked against the session and answered with a BookResultPacket: a request for a
 * research completes it or hands out a research note. A session ends when the book leaves its slot
 * (checked each tick), on close, logout, respawn, death, a change of dimension or server stop.
 * Each stage is told to the observers of ResearchBookLifecycle.
 */
package me.evrimex.thaumacont.base.research;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.research.ResearchBookLifecycle;
import me.evrimex.thaumacont.base.api.research.ResearchBookLifecycle.Stage;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.ResearchNotesItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.network.BookActionPacket;
import me.evrimex.thaumacont.base.network.BookOpenPacket;
import me.evrimex.thaumacont.base.network.BookResultPacket;
import me.evrimex.thaumacont.base.network.ResearchCompletionPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.living.LivingDeathEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class ResearchBookSessions {
    /** Marker of a player who has opened the book at least once. */
    public static final String OPENED = "thaumacontinuum:opened_thaumonomicon";
    private static final Map<UUID, ServerResearchBookSession> SESSIONS = new HashMap<>();

    private ResearchBookSessions() {}

    /** Opens the book in the inventory slot for the player, focused on a research ("" for none). */
    public static void open(ServerPlayer player, int slot, String research) {
        ResearchBookLifecycle.observe(Stage.SERVER_ATTEMPT, player.m_20148_(), null, research);
        ServerResearchBookSession session = new ServerResearchBookSession(player, slot, stack -> stack.m_150930_(TCItems.THAUMONOMICON.get()));
        if (!session.valid()) { ResearchBookLifecycle.observe(Stage.REJECTED, player.m_20148_(), null, "slot " + slot); return; }
        close(player.m_20148_(), false);
        SESSIONS.put(player.m_20148_(), session);
        ResearchBookLifecycle.observe(Stage.SESSION_CREATED, player.m_20148_(), session.token(), research);
        KnowledgeSavedData.get(player.f_8924_).update(player, player.m_217043_()::m_188503_, knowledge -> knowledge.rememberResearch(OPENED));
        TCNetwork.send(player, new BookOpenPacket(session.token(), research));
        ResearchBookLifecycle.observe(Stage.SYNC_SENT, player.m_20148_(), session.token(), research);
    }

    /** Opens the first book the player carries, focused on the research. */
    public static void openCarried(ServerPlayer player, String research) {
        for (int slot = 0; slot < player.m_150109_().m_6643_(); slot++)
            if (player.m_150109_().m_8020_(slot).m_150930_(TCItems.THAUMONOMICON.get())) { open(player, slot, research); return; }
    }

    /** Handles one request from the book. */
    public static void action(ServerPlayer player, BookActionPacket packet) {
        if (player == null) return;
        ServerResearchBookSession session = SESSIONS.get(player.m_20148_());
        if (session == null || session.authorize(player, packet.token(), packet.sequence()) != ServerResearchBookSession.Rejection.NONE) {
            TCNetwork.send(player, new BookResultPacket(packet.token(), packet.sequence(), BookResultPacket.Status.AUTH_REJECTED, ""));
            ResearchBookLifecycle.observe(Stage.REJECTED, player.m_20148_(), packet.token(), packet.action().name());
            if (session != null && !session.token().equals(packet.token())) return;
            SESSIONS.remove(player.m_20148_());
            return;
        }
        if (packet.action() == BookActionPacket.Action.CLOSE) { close(player.m_20148_(), false); return; }
        ResearchBookActions.Result result = KnowledgeSavedData.get(player.f_8924_).update(player, player.m_217043_()::m_188503_, knowledge -> {
            // A guidance action pays for a hint at one unmet requirement of the blocked research.
            ResearchBookActions.Result value = packet.action() == BookActionPacket.Action.GUIDANCE
                    ? ResearchCatalogs.catalog().find(packet.key()).map(target -> ResearchGuidance.listen(target, knowledge, ResearchCatalogs.catalog(),
                            me.evrimex.thaumacont.base.aspect.TCAspects.catalog(), ResearchRequirementData::of, player.m_217043_()::m_188503_))
                        .orElseGet(() -> new ResearchBookActions.Result(Optional.empty(), Optional.of(ResearchBookActions.Rejection.PREREQUISITES)))
                    : ResearchBookActions.request(knowledge, packet.key(), ResearchCatalogs.catalog(), ResearchCatalogs::enabled,
                    player.m_217043_()::m_188503_, TCConfig.SERVER.randomizedResearchNotes.get(), TCConfig.SERVER.disableWarp.get());
            value.change().ifPresent(change -> knowledge.copyFrom(change.knowledge()));
            return value;
        });
        Optional<ResearchBookActions.Change> change = result.change();
        change.ifPresent(value -> {
            value.notes().forEach(note -> player.m_150109_().m_150079_(ResearchNotesItem.create(note)));
            value.completed().forEach(key -> TCNetwork.send(player,
                    ResearchCompletionPacket.from(new ResearchProgression.Completion(key, 0, 0))));
        });
        TCNetwork.send(player, new BookResultPacket(session.token(), packet.sequence(),
                change.isPresent() ? BookResultPacket.Status.ACCEPTED : BookResultPacket.Status.REJECTED,
                result.rejection().map(Enum::name).orElse("")));
    }

    private static void close(UUID player, boolean tell) {
        ServerResearchBookSession session = SESSIONS.remove(player);
        if (session != null) ResearchBookLifecycle.observe(Stage.CLOSED, player, session.token(), "");
        if (session != null && tell)
            TCNetwork.send(session.player(), new BookResultPacket(session.token(), -1, BookResultPacket.Status.CLOSED, ""));
    }

    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END) return;
        SESSIONS.entrySet().removeIf(entry -> {
            if (entry.getValue().valid()) return false;
            ResearchBookLifecycle.observe(Stage.CLOSED, entry.getKey(), entry.getValue().token(), "");
            TCNetwork.send(entry.getValue().player(), new BookResultPacket(entry.getValue().token(), -1, BookResultPacket.Status.CLOSED, ""));
            return true;
        });
    }

    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { close(event.getEntity().m_20148_(), false); }

    public static void respawn(PlayerEvent.PlayerRespawnEvent event) { close(event.getEntity().m_20148_(), true); }

    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) { close(event.getEntity().m_20148_(), true); }

    public static void death(LivingDeathEvent event) { close(event.getEntity().m_20148_(), false); }

    public static void stopped(ServerStoppedEvent event) { SESSIONS.clear(); }
}

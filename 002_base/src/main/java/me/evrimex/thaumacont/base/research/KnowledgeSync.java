/*
 * Keeps each online player's client copy of their knowledge current. Login, respawn and a change
 * of dimension send the whole knowledge at once; updates through KnowledgeSavedData queue the
 * player, and the end of each server tick sends the queued players' newest revision. Logout and
 * server stop drop the queue.
 */
package me.evrimex.thaumacont.base.research;

import java.util.LinkedHashSet;
import java.util.Set;
import java.util.UUID;

import me.evrimex.thaumacont.base.network.KnowledgePacket;
import me.evrimex.thaumacont.base.network.TCNetwork;
import me.evrimex.thaumacont.base.research.sync.KnowledgeTransfer;

import net.minecraft.server.level.ServerPlayer;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class KnowledgeSync {
    private static final Set<UUID> PENDING = new LinkedHashSet<>();

    private KnowledgeSync() {}

    /** Queues the player for the next tick's sync. */
    static void changed(ServerPlayer player) { PENDING.add(player.m_20148_()); }

    /** Sends the player's current knowledge now. */
    public static void send(ServerPlayer player) {
        KnowledgeSavedData data = KnowledgeSavedData.get(player.f_8924_);
        data.ensure(player.m_20148_(), player.m_217043_()::m_188503_);
        PENDING.remove(player.m_20148_());
        for (KnowledgeTransfer.Frame frame : KnowledgeTransfer.frames(player.m_20148_(), data.revision(player.m_20148_()),
                data.snapshot(player.m_20148_()).orElseThrow()))
            TCNetwork.send(player, new KnowledgePacket(frame));
    }

    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) send(player);
    }

    public static void respawn(PlayerEvent.PlayerRespawnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) send(player);
    }

    public static void dimension(PlayerEvent.PlayerChangedDimensionEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) send(player);
    }

    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        PENDING.remove(event.getEntity().m_20148_());
    }

    public static void tick(TickEvent.ServerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || PENDING.isEmpty()) return;
        for (UUID id : Set.copyOf(PENDING)) {
            ServerPlayer player = event.getServer().m_6846_().m_11259_(id);
            if (player == null) PENDING.remove(id);
            else send(player);
        }
    }

    public static void stopped(ServerStoppedEvent event) { PENDING.clear(); }
}

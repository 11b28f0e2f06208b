/*
 * The thaumometer's lens. Every fourth tick a player holding a thaumometer in either hand is told
 * what it shows: the identity of the target in view, whether it was scanned already and, once it
 * was, its aspects (each marked known or not for this player). Addon lens
 * rules from ScannerViews may change the view. A view is sent only when it differs from the last
 * one sent; nothing in view sends an empty view once.
 */
package me.evrimex.thaumacont.base.research;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.research.ScannerViews;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.network.LensPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class ThaumometerLens {
    private static final Map<UUID, LensPacket> SENT = new HashMap<>();

    private ThaumometerLens() {}

    public static void tick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player) || player.f_19797_ % 4 != 0) return;
        boolean holding = player.m_21120_(InteractionHand.MAIN_HAND).m_150930_(TCItems.THAUMOMETER.get())
                || player.m_21120_(InteractionHand.OFF_HAND).m_150930_(TCItems.THAUMOMETER.get());
        if (!holding) { SENT.remove(player.m_20148_()); return; }
        LensPacket packet = view(player);
        if (packet.equals(SENT.get(player.m_20148_()))) return;
        SENT.put(player.m_20148_(), packet);
        TCNetwork.send(player, packet);
    }

    /** What the lens shows this player now. */
    public static LensPacket view(ServerPlayer player) {
        var dimension = player.m_9236_().m_46472_().m_135782_();
        Optional<ScanTarget> target = ThaumometerUse.observed(player);
        if (target.isEmpty()) return new LensPacket(dimension, Component.m_237119_(), List.of(), Component.m_237119_());
        KnowledgeSavedData data = KnowledgeSavedData.get(player.f_8924_);
        data.ensure(player.m_20148_(), player.m_217043_()::m_188503_);
        PlayerKnowledge knowledge = data.snapshot(player.m_20148_()).orElseThrow();
        ScanTarget value = target.get();
        boolean scanned = value.identity().map(identity -> knowledge.scanned(value.kind(), identity)).orElse(false);
        List<LensPacket.Entry> aspects = value.aspects().aspects().stream()
                .map(aspect -> new LensPacket.Entry(aspect.tag(), value.aspects().amount(aspect), knowledge.knows(aspect))).toList();
        LensPacket base = new LensPacket(dimension, Component.m_237113_(value.identity().orElse("")), scanned ? aspects : List.of(),
                Component.m_237115_(scanned ? "thaumacontinuum.lens.scanned" : "thaumacontinuum.lens.unscanned"));
        return ScannerViews.lens(new ScannerViews.Lens(player, value, knowledge), base);
    }

    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { SENT.remove(event.getEntity().m_20148_()); }

    public static void stopped(ServerStoppedEvent event) { SENT.clear(); }
}

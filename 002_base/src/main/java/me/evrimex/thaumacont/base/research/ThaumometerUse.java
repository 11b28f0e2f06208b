/*
 * Scanning with the thaumometer. While a player holds the use button with a thaumometer, the end
 * of each player tick follows what they look at (an entity within reach first, else a block) with a
 * ServerScanSession; looking at something else starts over. A finished scan is reported to the
 * player (feedback, then any clue) and posted as a ScanEvent. Letting go, logging out or a server
 * stop drops the session.
 */
package me.evrimex.thaumacont.base.research;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;
import java.util.UUID;

import me.evrimex.thaumacont.base.api.research.ScanEvent;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.network.CluePacket;
import me.evrimex.thaumacont.base.network.ScanEffectPacket;
import me.evrimex.thaumacont.base.network.ScanFeedbackPacket;
import me.evrimex.thaumacont.base.network.TCNetwork;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.projectile.ProjectileUtil;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.EntityHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.event.server.ServerStoppedEvent;

public final class ThaumometerUse {
    /** How far the thaumometer reaches, in blocks. */
    public static final double REACH = 10.0;

    private record Use(ScanTarget.Continuity continuity, ServerScanSession session) {}

    private static final Map<UUID, Use> USES = new HashMap<>();

    private ThaumometerUse() {}

    /** What the player looks at through the thaumometer: the nearest entity in reach, else the block. */
    public static Optional<ScanTarget> observed(ServerPlayer player) {
        Vec3 eye = player.m_20299_(1.0F);
        Vec3 end = eye.m_82549_(player.m_20252_(1.0F).m_82490_(REACH));
        HitResult block = player.m_19907_(REACH, 1.0F, false);
        Vec3 limit = block.m_6662_() == HitResult.Type.MISS ? end : block.m_82450_();
        EntityHitResult entity = ProjectileUtil.m_37304_(player.m_9236_(), player, eye, limit,
                player.m_20191_().m_82369_(limit.m_82546_(eye)).m_82400_(1.0), candidate -> !candidate.m_5833_() && candidate.m_6084_());
        if (entity != null) return ScanTargetResolver.entity(entity.m_82443_());
        if (block instanceof BlockHitResult hit && block.m_6662_() == HitResult.Type.BLOCK)
            return ScanTargetResolver.block(player.m_284548_(), hit.m_82425_());
        return Optional.empty();
    }

    private static boolean using(ServerPlayer player) {
        return player.m_6117_() && player.m_21211_().m_150930_(TCItems.THAUMOMETER.get());
    }

    public static void endTick(TickEvent.PlayerTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        if (!using(player)) { stop(player.m_20148_()); return; }
        Optional<ScanTarget> target = observed(player);
        Use use = USES.get(player.m_20148_());
        if (target.isEmpty()) { stop(player.m_20148_()); return; }
        if (use == null || !use.continuity().equals(target.get().continuity())) {
            stop(player.m_20148_());
            ScanTarget.Continuity continuity = target.get().continuity();
            ServerScanSession session = new ServerScanSession(player,
                    () -> using(player) ? observed(player).filter(value -> value.continuity().equals(continuity)) : Optional.empty());
            if (session.begin() != ScanProgress.State.TRACKING) return;
            use = new Use(continuity, session);
            USES.put(player.m_20148_(), use);
            TCNetwork.send(player, new ScanEffectPacket(player.m_9236_().m_46472_().m_135782_(), player.m_20299_(1.0F),
                    ServerScanSession.DEFAULT_DURATION, true));
            return;
        }
        ServerScanSession.Update update = use.session().tick();
        if (update.state() == ScanProgress.State.TRACKING) return;
        USES.remove(player.m_20148_());
        update.result().ifPresent(result -> {
            MinecraftForge.EVENT_BUS.post(new ScanEvent(player, target.get(), result));
            TCNetwork.send(player, ScanFeedbackPacket.from(result));
        });
        update.clue().ifPresent(key -> TCNetwork.send(player, new CluePacket(key)));
    }

    private static void stop(UUID player) {
        Use use = USES.remove(player);
        if (use != null) use.session().cancel();
    }

    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) { stop(event.getEntity().m_20148_()); }

    public static void stopped(ServerStoppedEvent event) { USES.clear(); }

}

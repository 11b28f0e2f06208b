/*
 * Grants warp immunity from login until the first input. The login handler adds the player's
 * connection listener to a weakly keyed set, and effectsAllowed refuses to act while that listener
 * is in the set. firstInput removes it and posts FirstInputEvent, while logout removes it without
 * posting.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Collections;
import java.util.Set;
import java.util.WeakHashMap;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.network.ServerGamePacketListenerImpl;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.eventbus.api.EventPriority;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

/** Tracks a login until the player's first input arrives. */
@Mod.EventBusSubscriber(modid = "thaumacontinuum")
public final class WarpLoginProtection {
    /** Weak listeners avoid retaining disconnected connections or their players. */
    private static final Set<ServerGamePacketListenerImpl> waiting = Collections.newSetFromMap(new WeakHashMap<>());

    private WarpLoginProtection() {}

    /** Marks every login as waiting for its first input. */
    @SubscribeEvent(priority = EventPriority.HIGHEST)
    public static void login(PlayerEvent.PlayerLoggedInEvent event) {
        // HIGHEST priority marks the connection before lower-priority login handlers run, so any
        // warp check they cause sees the player as waiting.
        if (event.getEntity() instanceof ServerPlayer player) waiting.add(player.f_8906_);
    }

    @SubscribeEvent
    public static void logout(PlayerEvent.PlayerLoggedOutEvent event) {
        if (event.getEntity() instanceof ServerPlayer player) waiting.remove(player.f_8906_);
    }

    public static boolean isWaiting(ServerPlayer player) {
        return waiting.contains(player.f_8906_);
    }

    /** Removes protection once and posts a FirstInputEvent when it ends. */
    public static void firstInput(ServerPlayer player) {
        // remove returns true only when the listener was present, so the event fires at most once
        // per waiting period; a null player does nothing.
        if (player != null && waiting.remove(player.f_8906_)) MinecraftForge.EVENT_BUS.post(new FirstInputEvent(player));
    }

    /** Posted when a waiting player's login protection ends. */
    public static final class FirstInputEvent extends PlayerEvent {
        private FirstInputEvent(ServerPlayer player) { super(player); }
    }
}

/*
 * The players driving with a kinetic focus: a session starts when the player starts using the
 * focus and ends when they stop, or once their hand no longer holds a wand with a kinetic focus.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.event.TickEvent;

public final class PowerFocusSessions
{
    private static final Map<UUID, InteractionHand> ACTIVE = new HashMap<>();

    private PowerFocusSessions() {}

    public static void start(ServerPlayer player, InteractionHand hand) { ACTIVE.put(player.m_20148_(), hand); }

    public static void stop(ServerPlayer player) { ACTIVE.remove(player.m_20148_()); }


    public static void tick(TickEvent.PlayerTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        InteractionHand hand = ACTIVE.get(player.m_20148_());
        if (hand != null && !(WandFocusItem.attached(player.m_21120_(hand)).m_41720_() instanceof KineticFocusItem)) stop(player);
    }
}

/*
 * The players choosing a box to move with a relocation focus: the relocate action starts or ends
 * the choice, and it ends once the hand no longer holds a wand with a relocation focus.
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import me.evrimex.thaumacont.base.content.WandFocusItem;

import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraftforge.event.TickEvent;

public final class RelocationSessions
{
    private static final Map<UUID, InteractionHand> CHOOSING = new HashMap<>();

    private RelocationSessions() {}

    public static void toggle(ServerPlayer player, InteractionHand hand)
    {
        if (CHOOSING.remove(player.m_20148_()) == null) CHOOSING.put(player.m_20148_(), hand);
    }


    public static void tick(TickEvent.PlayerTickEvent event)
    {
        if (event.phase != TickEvent.Phase.END || !(event.player instanceof ServerPlayer player)) return;
        InteractionHand hand = CHOOSING.get(player.m_20148_());
        if (hand != null && !(WandFocusItem.attached(player.m_21120_(hand)).m_41720_() instanceof RelocationFocusItem)) CHOOSING.remove(player.m_20148_());
    }
}

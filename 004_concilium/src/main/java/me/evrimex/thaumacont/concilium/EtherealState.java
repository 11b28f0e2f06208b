/*
 * Whether a player is ethereal (passing as a spirit): a time in the player's persistent data until
 * which the state lasts. While it is active the server does not kick the player for flying
 * (EtherealFloatingMixin).
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.entity.player.Player;

public final class EtherealState {
    private static final String KEY = "thaumacont_concilium:ethereal_until";

    public static void init() {}

    public static boolean active(Player player) { return player.getPersistentData().m_128454_(KEY) > player.m_9236_().m_46467_(); }

    private EtherealState() {}
}

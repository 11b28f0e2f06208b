/*
 * Keeps a hungry node from holding a player forever. While a player sits in the node's eating zone
 * and the node's bites fail (the player cannot be hurt), a streak grows; after 40 failed bites the
 * player is immune to the node for 10 seconds. A bite that lands ends the streak. Immunities are
 * saved with the node.
 */
package me.evrimex.thaumacont.base.content;

import java.util.HashMap;
import java.util.Map;
import java.util.UUID;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;

public class HungryNodePlayerTracker {
    private static final int STREAK = 40, IMMUNITY = 200;
    private final Map<UUID, Integer> streaks = new HashMap<>();
    private final Map<UUID, Integer> immune = new HashMap<>();

    public boolean isImmune(UUID player) { return immune.containsKey(player); }
    public void clearStreak(UUID player) { streaks.remove(player); }
    /** Forgets everything; true when there was something to forget. */
    public boolean clearAll() { boolean had = !streaks.isEmpty() || !immune.isEmpty(); streaks.clear(); immune.clear(); return had; }

    /** Counts a bite at a player in the zone; true when the player has just become immune. */
    public boolean recordDamageZone(UUID player, boolean damaged, int invulnerableTicks) {
        if (damaged) { streaks.remove(player); return false; }
        if (invulnerableTicks > 0 && streaks.getOrDefault(player, 0) == 0) return false;
        int streak = streaks.merge(player, 1, Integer::sum);
        if (streak < STREAK) return false;
        streaks.remove(player);
        immune.put(player, IMMUNITY);
        return true;
    }

    /** Counts the immunities down; true when one ran out. */
    public boolean tickServer() {
        boolean expired = false;
        for (var it = immune.entrySet().iterator(); it.hasNext(); ) { var entry = it.next(); if (entry.getValue() <= 1) { it.remove(); expired = true; } else entry.setValue(entry.getValue() - 1); }
        return expired;
    }
    public void tickClient() { tickServer(); }

    public void saveImmunities(CompoundTag tag) {
        ListTag list = new ListTag();
        immune.forEach((player, ticks) -> { CompoundTag entry = new CompoundTag(); entry.m_128362_("Player", player); entry.m_128405_("Ticks", ticks); list.add(entry); });
        tag.m_128365_("HungryImmune", list);
    }
    public void loadImmunities(CompoundTag tag) {
        immune.clear(); streaks.clear();
        ListTag list = tag.m_128437_("HungryImmune", 10);
        for (int i = 0; i < list.size(); i++) { CompoundTag entry = list.m_128728_(i); if (entry.m_128403_("Player")) immune.put(entry.m_128342_("Player"), entry.m_128451_("Ticks")); }
    }
}

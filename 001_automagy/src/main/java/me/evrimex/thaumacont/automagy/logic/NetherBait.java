/*
 * The bait a Nethermind holds for its active rune: which rune it was paid for, the reward step,
 * the cycles left per rune and the essentia still needed for the next payment. snapshot and
 * restore carry it through saves (NetherProgressData writes it as NBT).
 */
package me.evrimex.thaumacont.automagy.logic;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NetherBait {
    public record Snapshot(String active, int reward, Map<String, Integer> uses, Map<String, Integer> needed) {
    }

    private Snapshot state = new Snapshot("", 0, Map.of(), Map.of());

    public Snapshot snapshot() {
        return state;
    }

    public void restore(Snapshot snapshot) {
        state = new Snapshot(snapshot.active(), snapshot.reward(), new LinkedHashMap<>(snapshot.uses()),
                new LinkedHashMap<>(snapshot.needed()));
    }
}

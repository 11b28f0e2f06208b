/*
 * The progress of one Nethermind cycle: which rune drives it, whether a second blaze rune doubles
 * it, the ticks and power left, its age, whether instability was already checked this cycle and
 * the essentia still needed before it may finish. snapshot and restore carry it through saves
 * (NetherProgressData writes it as NBT).
 */
package me.evrimex.thaumacont.automagy.logic;

import java.util.LinkedHashMap;
import java.util.Map;

public final class NethermindCycle {
    public record Snapshot(String rune, boolean doubleBlaze, int remaining, int power, int age,
                           boolean instabilityChecked, Map<String, Integer> needed) {
    }

    private Snapshot state = new Snapshot("", false, 0, 0, 0, false, Map.of());

    public Snapshot snapshot() {
        return state;
    }

    public void restore(Snapshot snapshot) {
        state = new Snapshot(snapshot.rune(), snapshot.doubleBlaze(), snapshot.remaining(), snapshot.power(),
                snapshot.age(), snapshot.instabilityChecked(), new LinkedHashMap<>(snapshot.needed()));
    }
}

// Stand-in for Catnip's IntAttached: a value with a number attached; called members only.
package net.createmod.catnip.data;

public record IntAttached<V>(int first, V second) {
    public static <V> IntAttached<V> with(int number, V value) { return new IntAttached<>(number, value); }
}

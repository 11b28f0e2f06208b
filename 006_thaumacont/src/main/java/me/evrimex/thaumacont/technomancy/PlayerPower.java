/*
 * The affinities of Technomancy's elemental power: each ritual catalyst and crystal belongs to
 * one, and the ritual tome files the rituals under them.
 */
package me.evrimex.thaumacont.technomancy;

public final class PlayerPower {
    public enum Affinity {
        DARK, LIGHT, FIRE, WATER, EARTH;

        /** The affinity of a catalyst or crystal kind, null for other machines. */
        public static Affinity of(MachineKind kind) {
            if (!kind.catalyst() && !kind.crystal()) return null;
            return valueOf(kind.name().substring(0, kind.name().indexOf('_')));
        }
    }

    private PlayerPower() {
    }
}

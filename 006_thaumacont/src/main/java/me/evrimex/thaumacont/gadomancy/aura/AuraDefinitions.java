/*
 * The aura of each aspect an aura pylon can spread: how far it reaches and how often it acts, in
 * ticks. Aspects not listed here use DEFAULT.
 */
package me.evrimex.thaumacont.gadomancy.aura;

import java.util.Map;

public final class AuraDefinitions {
    public record Definition(int radius, int interval) {
    }

    public static final Definition DEFAULT = new Definition(6, 40);
    public static final Map<String, Definition> TABLE = Map.of(
            "aer", new Definition(8, 20),
            "ignis", new Definition(6, 40),
            "aqua", new Definition(6, 40),
            "ordo", new Definition(6, 60),
            "herba", new Definition(5, 20),
            "fabrico", new Definition(4, 40));

    public static Definition of(String aspect) { return TABLE.getOrDefault(aspect, DEFAULT); }

    private AuraDefinitions() {
    }
}

/*
 * Looks up golem workbench base speeds, either from a fixed table keyed by legacy material names
 * or from a concurrent registry of namespaced custom materials, falling back to 2 in both cases.
 */
package me.evrimex.thaumacont.automagy.api;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;

public class GolemWorkbenchSpeeds {
    private static final Map<String, Integer> LEGACY = Map.of(
            "STRAW", 5, "WOOD", 4, "TALLOW", 3, "CLAY", 3,
            "FLESH", 4, "STONE", 2, "IRON", 1, "THAUMIUM", 2);
    private static final Map<String, Integer> CUSTOM = new ConcurrentHashMap<>();

    public static void register(String material, int baseSpeed) {
        // Material must be lowercase namespace:path using letters, digits, underscore, dot or dash
        // (the path may also contain slashes), and speed must lie in 0 to 64 inclusive.
        if (!material.matches("[a-z0-9_.-]+:[a-z0-9_/.-]+") || baseSpeed < 0 || baseSpeed > 64)
            throw new IllegalArgumentException("Invalid workbench material/speed");
        // putIfAbsent makes the check and insert atomic, so the first registration wins and any
        // repeat throws, even one with the same speed.
        if (CUSTOM.putIfAbsent(material, baseSpeed) != null)
            throw new IllegalArgumentException("Duplicate workbench material " + material);
    }

    public static int base(String material, String legacyMaterial) {
        // A null material selects the legacy table, e.g. base(null, "IRON") gives 1; otherwise
        // only the custom registry is consulted, so an unregistered name gives 2.
        return material == null ? LEGACY.getOrDefault(legacyMaterial, 2)
                : CUSTOM.getOrDefault(material, 2);
    }
}

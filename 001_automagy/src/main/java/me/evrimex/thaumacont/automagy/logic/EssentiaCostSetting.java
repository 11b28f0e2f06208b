/*
 * Reads the "aspect=amount" entries of the Nethermind cost settings. An entry is a lowercase
 * aspect tag (a namespace is allowed), an equals sign and a whole amount of zero or more. In a
 * list the last entry of an aspect wins and an amount of zero removes that aspect's cost.
 */
package me.evrimex.thaumacont.automagy.logic;

import java.util.AbstractMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;

public final class EssentiaCostSetting {
    private EssentiaCostSetting() {
    }

    public static Optional<Map.Entry<String, Integer>> entry(String value) {
        int split = value.indexOf('=');
        if (split <= 0) return Optional.empty();
        String aspect = value.substring(0, split).trim();
        String amount = value.substring(split + 1).trim();
        if (!aspect.matches("([a-z0-9_.-]+:)?[a-z0-9_.-]+") || !amount.matches("\\d{1,9}")) return Optional.empty();
        return Optional.of(new AbstractMap.SimpleImmutableEntry<>(aspect, Integer.parseInt(amount)));
    }

    /** Entries that do not parse are skipped; the result keeps first-seen order. */
    public static Map<String, Integer> parse(List<? extends String> values) {
        Map<String, Integer> costs = new LinkedHashMap<>();
        for (String value : values) {
            entry(value).ifPresent(e -> {
                if (e.getValue() == 0) costs.remove(e.getKey());
                else costs.put(e.getKey(), e.getValue());
            });
        }
        return costs;
    }
}

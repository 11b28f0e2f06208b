/*
 * Pure helpers: counts decodes a comma list of tags, and type and modifier map integer rolls to
 * outcome codes.
 */
package me.evrimex.thaumacont.nodal;

import java.util.LinkedHashMap;
import java.util.Map;

public class NodalRules {
    public static final int ESSENTIA_PER_PHIAL = 150;
    public static final int CAPACITY_PER_PHIAL = 15;

    public static Map<String, Integer> counts(String encoded, java.util.function.Predicate<String> known) {
        if (encoded == null || encoded.isEmpty() || encoded.length() > 519) return Map.of();
        // The -1 limit keeps trailing empty pieces, so "a,b," gives three pieces and the empty-tag
        // check rejects it. Duplicates merge in first-seen order, so "a,b,a" gives a=2, b=1.
        String[] tags = encoded.split(",", -1);
        if (tags.length > 8) return Map.of();
        LinkedHashMap<String, Integer> result = new LinkedHashMap<>();
        for (String tag : tags) {
            if (tag.isEmpty() || !known.test(tag)) return Map.of();
            result.merge(tag, 1, Integer::sum);
        }
        return java.util.Collections.unmodifiableMap(result);
    }

    /**
     * Rolls 0-79 give 0, 80-84 give 1, 85-89 give 4, 90-92 give 2, 93-95 give 3 and 96-99 give 5.
     */
    public static int type(int roll) {
        if (roll < 0 || roll >= 100) throw new IllegalArgumentException("Type roll outside 0..99");
        if (roll < 80) return 0;
        if (roll < 85) return 1;
        if (roll < 90) return 4;
        if (roll < 93) return 2;
        if (roll < 96) return 3;
        return 5;
    }

    /**
     * A presence of 60 or more gives -1 whatever the value. Otherwise, values 0-19 give 0, 20-39
     * give 1 and 40-49 give 2.
     */
    public static int modifier(int presence, int value) {
        if (presence < 0 || presence >= 100 || value < 0 || value >= 50) throw new IllegalArgumentException("Invalid modifier roll");
        if (presence >= 60) return -1;
        if (value < 20) return 0;
        return value < 40 ? 1 : 2;
    }
}

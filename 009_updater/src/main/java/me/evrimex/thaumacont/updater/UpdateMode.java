/*
 * Three-valued update setting with a Chinese display label and a lowercase config value; values
 * can be parsed from either form and merged.
 */
package me.evrimex.thaumacont.updater;

import java.util.Locale;

public enum UpdateMode {
    YES("是"),
    NO("否"),
    ASK("询问");

    private final String label;

    UpdateMode(String label) {
        this.label = label;
    }

    public String label() {
        return label;
    }

    public String configValue() {
        return name().toLowerCase(Locale.ROOT);
    }

    /**
     * Non-strings fail. Matching lowercases the input, so "YES" and "yes" both give YES.
     */
    public static UpdateMode parse(Object value) {
        if (!(value instanceof String text)) {
            throw new IllegalArgumentException("Expected 是/否/询问 (yes/no/ask)");
        }
        return switch (text.toLowerCase(Locale.ROOT)) {
            case "是", "yes" -> YES;
            case "否", "no" -> NO;
            case "询问", "ask" -> ASK;
            default -> throw new IllegalArgumentException("Expected 是/否/询问 (yes/no/ask): " + text);
        };
    }

    /**
     * NO from either side wins, then ASK; YES results only when both are YES.
     */
    public static UpdateMode combine(UpdateMode channel, UpdateMode major) {
        if (channel == NO || major == NO) {
            return NO;
        }
        return (channel == ASK || major == ASK) ? ASK : YES;
    }
}

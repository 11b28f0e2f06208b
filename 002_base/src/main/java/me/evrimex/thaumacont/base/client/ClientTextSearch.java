/*
 * Text matching for the client's search boxes: the needle must occur in the haystack once both
 * are folded to lower case in the root locale and stripped of accents and formatting codes, so
 * "ignis" finds "Ignis" and "feu" finds "Féu"; an empty needle matches everything.
 */
package me.evrimex.thaumacont.base.client;

import java.text.Normalizer;
import java.util.Locale;

public final class ClientTextSearch {
    private ClientTextSearch() {
    }

    public static boolean contains(String haystack, String needle) {
        return fold(haystack).contains(fold(needle));
    }

    private static String fold(String text) {
        String plain = text.replaceAll("§.", "");
        return Normalizer.normalize(plain, Normalizer.Form.NFD).replaceAll("\\p{M}", "").toLowerCase(Locale.ROOT).trim();
    }
}

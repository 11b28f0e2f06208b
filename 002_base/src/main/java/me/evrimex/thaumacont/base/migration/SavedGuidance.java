/*
 * Rewrites guidance condition strings of the form KIND:identifier, plus a "v2:" form that puts a
 * decimal owner length before an owner string and the requirement. knowledge first converts a
 * whole knowledge tree through SavedIdentifiers.nbt, then replaces each guidance condition with
 * condition() applied to the original text.
 */
package me.evrimex.thaumacont.base.migration;

import java.util.Set;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.Tag;

/** Rewrites guidance condition identifiers in saved data. */
public final class SavedGuidance {
    private static final Set<String> KINDS = Set.of("RESEARCH", "ITEM", "ENTITY", "ASPECT", "WARP", "SPECIAL");

    private SavedGuidance() {}

    /**
     * Needs a non-empty prefix before the first colon that is a listed kind, so ":x" and "FOO:x"
     * are rejected.
     */
    private static boolean requirement(String text) {
        int colon = text.indexOf(':');
        return colon > 0 && KINDS.contains(text.substring(0, colon));
    }

    /**
     * For ITEM requirements only the part before '[' goes through reference; the bracketed suffix
     * is kept verbatim.
     */
    private static String requirementKey(String text) {
        int end = text.startsWith("ITEM:") ? text.indexOf('[') : -1;
        return end < 0 ? SeriesNamespaces.reference(text)
            : SeriesNamespaces.reference(text.substring(0, end)) + text.substring(end);
    }

    /** Converts a guidance condition, including the length-prefixed "v2:" form. */
    public static String condition(String text) {
        if (!text.startsWith("v2:")) return requirement(text) ? requirementKey(text) : text;
        int sep = text.indexOf(':', 3);
        if (sep <= 3) return text;
        // The length field must be one or more digits; sep <= 3 means it is empty.
        for (int i = 3; i < sep; i++) if (text.charAt(i) < '0' || text.charAt(i) > '9') return text;
        int n;
        try {
            n = Integer.parseInt(text, 3, sep, 10);
        } catch (NumberFormatException invalid) {
            return text;
        }
        String body = text.substring(sep + 1);
        // Body layout is <owner of n chars><requirement>. If n does not land on a requirement, it
        // is shifted by colon minus the length of former's result, e.g. n 10, colon 4, length 7
        // gives 7.
        if (n > body.length() || !requirement(body.substring(n))) {
            int colon = body.indexOf(':');
            String previous = colon > 0 ? SeriesNamespaces.former(body.substring(0, colon)) : null;
            long corrected = previous == null ? -1 : (long) n + colon - previous.length();
            if (corrected < 0 || corrected > body.length() || !requirement(body.substring((int) corrected))) {
                return text;
            }
            n = (int) corrected;
        }
        String owner = SeriesNamespaces.reference(body.substring(0, n));
        // The length prefix is recomputed, so an owner whose length changes still yields a
        // consistent form.
        return "v2:" + owner.length() + ":" + owner + requirementKey(body.substring(n));
    }

    /** Converts knowledge data, recomputing each guidance condition from its original text. */
    static Tag knowledge(CompoundTag original) {
        CompoundTag converted = (CompoundTag) SavedIdentifiers.nbt(original, "");
        CompoundTag edited = null;
        ListTag players = players(original);
        for (int i = 0; i < players.size(); i++) {
            // Indexes i and j are shared between old and converted, which works because nbt
            // replaces list elements in place without reordering them.
            ListTag old = clues(players.m_128728_(i)), current = clues(players(converted).m_128728_(i));
            for (int j = 0; j < old.size(); j++) {
                CompoundTag row = old.m_128728_(j);
                // Rows whose condition is not NBT type 8 (string) are skipped.
                if (!row.m_128425_("condition", 8)) continue;
                String expected = condition(row.m_128461_("condition"));
                if (expected.equals(current.m_128728_(j).m_128461_("condition"))) continue;
                // Edits go into edited, never into converted, because converted can be the same
                // instance as original when nbt found no change.
                if (edited == null) edited = converted.m_6426_();
                clues(players(edited).m_128728_(i)).m_128728_(j).m_128359_("condition", expected);
            }
        }
        return edited == null ? converted : edited;
    }

    private static ListTag players(CompoundTag root) {
        return root.m_128469_("data").m_128437_("players", 10);
    }

    private static ListTag clues(CompoundTag player) {
        return player.m_128469_("knowledge").m_128437_("guidance", 10);
    }
}

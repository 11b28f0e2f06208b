/*
 * Walks NBT and JSON trees, renaming map keys with key and rewriting string leaves with value,
 * with rules chosen by the enclosing field name. Both walkers rebuild a container only when a
 * child changed, so an unchanged input comes back as the same instance. RegionMigration and
 * SavedGuidance rely on that identity to detect no change. Fields in TEXT are display text and are
 * left alone, except JSON text inside them that mentions "translate".
 */
package me.evrimex.thaumacont.base.migration;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;

import java.util.Set;
import java.util.regex.Pattern;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.StringTag;
import net.minecraft.nbt.Tag;

/** Rewrites saved identifiers without modifying display text. */
final class SavedIdentifiers {
    /**
     * Strings with characters outside this set, such as spaces, are not treated as identifiers.
     */
    private static final Pattern IDENTIFIER = Pattern.compile("[#a-zA-Z0-9_./:|=+@-]+");
    /**
     * Field names that hold player-visible text.
     */
    private static final Set<String> TEXT = Set.of("text", "Text", "title", "author", "Lore", "pages",
        "CustomName", "LastOutput", "messages", "filtered_messages", "LevelName", "Description",
        "Text1", "Text2", "Text3", "Text4", "filtered_pages", "filtered_title", "insertion");

    private SavedIdentifiers() {}

    static String key(String value) {
        if (value.indexOf(':') >= 0) return SeriesNamespaces.reference(value);
        return SeriesNamespaces.filename(value);
    }

    /**
     * Rules are tried in order: Command and translate fields first, then mod-id fields, prefixes,
     * and finally plain namespaced identifiers. For ModId, modid and V, reference is used only
     * when current leaves the text unchanged. Values with no colon, or URLs containing "://", are
     * kept.
     */
    private static String value(String field, String text) {
        if ("Command".equals(field)) return SavedCommands.migrate(text);
        if ("translate".equals(field)) return SeriesNamespaces.languageKey(text);
        if ("ModId".equals(field) || "modid".equals(field) || "V".equals(field)) {
            return SeriesNamespaces.current(text).equals(text) ? SeriesNamespaces.reference(text) : SeriesNamespaces.current(text);
        }
        if (text.startsWith("mod/")) return "mod/" + SeriesNamespaces.current(text.substring(4));
        if (text.startsWith("mod:")) return "mod:" + SeriesNamespaces.current(text.substring(4));
        if (text.startsWith("file/")) return text;
        if (text.indexOf(':') < 0 || text.contains("://")) return text;
        if (!IDENTIFIER.matcher(text).matches()) return text;
        return SeriesNamespaces.reference(text);
    }

    static JsonElement json(JsonElement input, String field) {
        if (input.isJsonObject()) {
            JsonObject out = new JsonObject();
            boolean changed = false;
            for (var e : input.getAsJsonObject().entrySet()) {
                String k = key(e.getKey());
                // JsonObject.add would replace the earlier value, so two keys mapping to one new
                // name fail instead of losing data.
                if (out.has(k)) throw new IllegalStateException("Conflicting JSON identifiers: " + e.getKey() + " / " + k);
                // The child is walked under the original key, so field rules see the name before
                // renaming.
                JsonElement v = json(e.getValue(), e.getKey());
                out.add(k, v);
                changed |= !k.equals(e.getKey()) || v != e.getValue();
            }
            return changed ? out : input;
        }
        if (input.isJsonArray()) {
            JsonArray out = new JsonArray();
            boolean changed = false;
            for (JsonElement v : input.getAsJsonArray()) {
                JsonElement next = json(v, field);
                out.add(next);
                changed |= next != v;
            }
            return changed ? out : input;
        }
        // Non-string primitives, JSON null and text fields pass through unchanged.
        if (!input.isJsonPrimitive() || !input.getAsJsonPrimitive().isString() || TEXT.contains(field)) {
            return input;
        }
        String old = input.getAsString(), next = value(field, old);
        return old.equals(next) ? input : new JsonPrimitive(next);
    }

    static Tag nbt(Tag input, String field) {
        if (input instanceof CompoundTag tag) {
            CompoundTag result = null;
            for (String old : tag.m_128431_()) {
                String next = key(old);
                Tag element = tag.m_128423_(old);
                // DataPacks Enabled and Disabled lists with type-8 elements go through packList
                // instead of the generic walk.
                Tag updated = "DataPacks".equals(field) && ("Enabled".equals(old) || "Disabled".equals(old))
                    && element instanceof ListTag list && list.m_7264_() == 8 ? packList(list) : nbt(element, old);
                if (old.equals(next) && element == updated) continue;
                // The copy is made from all of tag's entries on the first change only.
                if (result == null) {
                    result = new CompoundTag();
                    for (String existing : tag.m_128431_()) result.m_128365_(existing, tag.m_128423_(existing));
                }
                if (!old.equals(next)) {
                    // This fails if the new name already exists, whether it was an original key or
                    // an earlier rename.
                    if (result.m_128441_(next)) throw new IllegalStateException("Conflicting NBT identifiers: " + old + " / " + next);
                    result.m_128473_(old);
                }
                result.m_128365_(next, updated);
            }
            return result == null ? tag : result;
        }
        if (input instanceof ListTag list) {
            ListTag result = null;
            for (int i = 0; i < list.size(); i++) {
                // List elements inherit the list's field name, so strings in a Lore list are
                // treated as text.
                Tag original = list.get(i), updated = nbt(original, field);
                if (original != updated) {
                    if (result == null) {
                        result = new ListTag();
                        result.addAll(list);
                    }
                    result.set(i, updated);
                }
            }
            return result == null ? list : result;
        }
        if (input instanceof StringTag string) {
            String old = string.m_7916_();
            // A TEXT field, or a Name holding JSON, is a text component and is only parsed when it
            // contains "translate".
            if (TEXT.contains(field) || "Name".equals(field) && (old.startsWith("{") || old.startsWith("["))) {
                if (!(old.startsWith("{") || old.startsWith("[")) || !old.contains("\"translate\"")) {
                    return input;
                }
                try {
                    JsonElement parsed = JsonParser.parseString(old), fixed = json(parsed, field);
                    // The string is reserialised only when the JSON walk changed something.
                    return fixed == parsed ? input : StringTag.m_129297_(fixed.toString());
                } catch (JsonParseException ignored) {
                    return input;
                }
            }
            String next = value(field, old);
            return old.equals(next) ? input : StringTag.m_129297_(next);
        }
        return input;
    }

    /**
     * Each entry goes through SeriesNamespaces.packId; as in nbt, a copy is made only on the first
     * change, so positions are kept.
     */
    private static ListTag packList(ListTag source) {
        ListTag out = null;
        for (int i = 0; i < source.size(); i++) {
            String before = source.m_128778_(i), after = SeriesNamespaces.packId(before);
            if (!before.equals(after)) {
                if (out == null) {
                    out = new ListTag();
                    out.addAll(source);
                }
                out.set(i, StringTag.m_129297_(after));
            }
        }
        return out == null ? source : out;
    }
}

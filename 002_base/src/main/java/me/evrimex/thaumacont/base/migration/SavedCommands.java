/*
 * Rewrites identifiers in a saved command string while leaving its chat message text alone.
 * messageStart finds where free text begins: after say, me and similar commands, after the target
 * of msg or kick, and after any execute ... run prefix. Only the part before that limit is
 * rewritten. Within it, each quoted string is handled by context, and each unquoted stretch
 * between quotes goes whole through SeriesNamespaces.reference.
 */
package me.evrimex.thaumacont.base.migration;

import java.util.Set;

final class SavedCommands {
    private static final Set<String> MESSAGE = Set.of("say", "me", "teammsg", "tm");
    private static final Set<String> TARGET_AND_MESSAGE = Set.of("msg", "tell", "w", "kick", "ban", "ban-ip");
    /**
     * Field names whose quoted values are treated as identifiers.
     */
    private static final Set<String> ID_FIELDS = Set.of("id", "Id", "Name", "Dimension", "dimension", "type",
            "item", "block", "entity", "biome", "recipe", "function", "sound", "font", "Potion", "LootTable",
            "loot_table", "AttributeName", "key", "condition", "K", "predicate");

    private SavedCommands() {}

    static String migrate(String command) {
        // Without a colon or "translate" there is nothing to rewrite, so the command is returned
        // unchanged.
        if (command.indexOf(':') < 0 && !command.contains("translate")) return command;
        int limit = messageStart(command);
        StringBuilder out = new StringBuilder(command.length());
        int start = 0;
        int i = 0;
        while (i < limit) {
            char q = command.charAt(i);
            if (q != '"' && q != '\'') {
                i++;
                continue;
            }
            out.append(SeriesNamespaces.reference(command.substring(start, i)));
            int end = quotedEnd(command, i, limit);
            // On an unterminated quote, the rest of the command, including any message text, is
            // copied unchanged.
            if (end < 0) return out.append(command.substring(i)).toString();
            String value = command.substring(i + 1, end);
            int next = whitespace(command, end + 1);
            // Values containing escape sequences are left as written.
            if (value.indexOf('\\') < 0) {
                // A quoted string followed by a colon is a compound key, e.g. {"a:b":1}.
                if (next < limit && command.charAt(next) == ':') {
                    value = SavedIdentifiers.key(value);
                } else {
                    String field = fieldAt(command, i);
                    if ("translate".equals(field)) value = SeriesNamespaces.languageKey(value);
                    else if (ID_FIELDS.contains(field)) value = SeriesNamespaces.reference(value);
                }
            }
            out.append(q).append(value).append(q);
            i = start = end + 1;
        }
        // The last unquoted stretch up to limit is rewritten; the message text after limit is
        // appended verbatim.
        return out.append(SeriesNamespaces.reference(command.substring(start, limit)))
            .append(command.substring(limit)).toString();
    }

    /**
     * Walks back from the opening quote past whitespace, requires ':' or '=', then reads a name
     * made of letters, digits and '_', which may be wrapped in the same quote character. E.g.
     * {id:"x"} gives "id"; anything else gives "".
     */
    private static String fieldAt(String s, int quote) {
        int i = quote - 1;
        while (i >= 0 && Character.isWhitespace(s.charAt(i))) i--;
        if (i < 0 || s.charAt(i) != ':' && s.charAt(i) != '=') return "";
        i--;
        while (i >= 0 && Character.isWhitespace(s.charAt(i))) i--;
        if (i < 0) return "";
        char q = s.charAt(i);
        boolean quoted = q == '"' || q == '\'';
        if (quoted) i--;
        int end = i + 1;
        while (i >= 0 && (Character.isLetterOrDigit(s.charAt(i)) || s.charAt(i) == '_')) i--;
        if (quoted && (i < 0 || s.charAt(i) != q)) return "";
        return s.substring(i + 1, end);
    }

    /**
     * Returns the index of the matching quote before limit, or -1; a backslash skips the next
     * character.
     */
    private static int quotedEnd(String s, int start, int limit) {
        char q = s.charAt(start);
        for (int i = start + 1; i < limit; i++) {
            if (s.charAt(i) == '\\') i++;
            else if (s.charAt(i) == q) return i;
        }
        return -1;
    }

    private static int whitespace(String s, int i) {
        while (i < s.length() && Character.isWhitespace(s.charAt(i))) i++;
        return i;
    }

    private static int wordEnd(String s, int i) {
        for (int depth = 0; i < s.length(); i++) {
            char c = s.charAt(i);
            if (Character.isWhitespace(c) && depth == 0) break;
            if (c == '"' || c == '\'') {
                int end = quotedEnd(s, i, s.length());
                if (end < 0) return s.length();
                i = end;
            } else if (c == '[' || c == '{') depth++;
            else if (c == ']' || c == '}') depth = Math.max(0, depth - 1);
        }
        return i;
    }

    private static int messageStart(String s) {
        for (int i = whitespace(s, 0); i < s.length();) {
            int end = wordEnd(s, i);
            String command = s.substring(i, end);
            if (command.startsWith("/")) command = command.substring(1);
            if (command.startsWith("minecraft:")) command = command.substring(10);
            if (MESSAGE.contains(command)) return end;
            // The limit is the end of the target word, e.g. after @p in "tell @p hello".
            if (TARGET_AND_MESSAGE.contains(command)) return wordEnd(s, whitespace(s, end));
            if (!command.equals("execute")) return s.length();
            for (i = whitespace(s, end); i < s.length();) {
                int word = wordEnd(s, i);
                // run must be a whole three-letter word, not a prefix such as "runner".
                boolean run = s.regionMatches(i, "run", 0, 3) && word - i == 3;
                i = whitespace(s, word);
                if (run) break;
            }
        }
        return s.length();
    }
}

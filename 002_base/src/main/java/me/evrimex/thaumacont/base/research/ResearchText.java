/*
 * Handles research-note markup in two ways. remapPictures rewrites texture ids inside IMG markers
 * and keeps all other text. parse turns a body into the Text, Break, Rule and Picture parts that
 * renderers lay out. The strict parse throws IllegalArgumentException on bad or unclosed IMG
 * markers, while parseForDisplay substitutes placeholder text and keeps going. Picture normalises
 * and validates its texture id and dimensions, and Rule and Picture supply their own layout
 * offsets.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/** In-place picture remapping and rich text parsing shared by the note renderers. */
public class ResearchText {

    private ResearchText() {}

    /**
     * Replaces every {@code <IMG>texture:rest</IMG>} texture. Unknown or malformed pictures are
     * left untouched, and all surrounding text remains in its original order.
     */
    public static String remapPictures(String source, Map<String, String> replacements) {
        StringBuilder out = new StringBuilder();
        int cursor = 0;
        while (true) {
            int open = source.indexOf("<IMG>", cursor);
            if (open < 0) { out.append(source, cursor, source.length()); return out.toString(); }
            int close = source.indexOf("</IMG>", open + 5);
            if (close < 0) { out.append(source, cursor, source.length()); return out.toString(); }
            // Copies everything up to and including "<IMG>", whose length is 5.
            out.append(source, cursor, open + 5);
            String body = source.substring(open + 5, close);
            int firstColon = body.indexOf(':');
            // The texture key is the first two colon fields. For a body "mod:tex.png:0:0:16:16:1",
            // the key "mod:tex.png" is looked up and ":0:0:16:16:1" is kept. A body without two
            // colons, or with an empty first field, is copied unchanged.
            int secondColon = body.indexOf(':', firstColon + 1);
            if (firstColon > 0 && secondColon > firstColon) {
                String texture = body.substring(0, secondColon);
                out.append(replacements.getOrDefault(texture, texture)).append(body.substring(secondColon));
            } else out.append(body);
            out.append("</IMG>");
            // Skips past "</IMG>", whose length is 6. An opening marker without a close copies the
            // rest verbatim.
            cursor = close + 6;
        }
    }

    public sealed interface Part permits Text, Break, Rule, Picture {}

    public record Text(String value) implements Part {}

    public record Break() implements Part {}

    public record Rule() implements Part {
        /** Starts the rule 48 pixels left of the document centre. */
        public int xOffset(int documentWidth) { return documentWidth / 2 - 48; }
        public int yOffset() { return 2; }
    }

    public record Picture(String texture, int u, int v, int width, int height, float scale) implements Part {
        public Picture {
            // The id is trimmed and lower-cased before validation, so "Mod:Tex.png" is accepted as
            // "mod:tex.png". Any ".." is rejected.
            texture = texture.trim().toLowerCase(Locale.ROOT);
            if (!texture.matches("[a-z0-9_.-]+:[a-z0-9_./-]+") || texture.contains("..")
                    || width <= 0 || height <= 0 || !Float.isFinite(scale) || scale <= 0)
                throw new IllegalArgumentException("Invalid research picture");
        }

        /** Centers the scaled picture against the text width. */
        public float xOffset(int documentWidth) { return -3 + documentWidth / 2 - width * scale / 2; }
        /**
         * The result is truncated to int. With y 10, height 16, scale 1.5 and line height 9:
         * (int)(10 + 24 - 9) + 9 = 34.
         */
        public int nextY(int y, int lineHeight) { return (int) (y + (height * scale - lineHeight)) + lineHeight; }
    }

    /** Parses one text body strictly; malformed IMG markers throw. */
    public static List<Part> parse(String source) {
        return parse(source, false);
    }

    /** Renderer-facing parser: malformed IMG markers become placeholder text instead of failing. */
    public static List<Part> parseForDisplay(String source) {
        return parse(source, true);
    }

    private static List<Part> parse(String source, boolean tolerant) {
        ArrayList<Part> parts = new ArrayList<>();
        StringBuilder text = new StringBuilder();
        int cursor = 0;
        while (cursor < source.length()) {
            String tag;
            // Only these exact tags and newline are special; any other '<' stays ordinary text,
            // and a newline acts like <BR>.
            if (source.startsWith("<BR>", cursor)) tag = "<BR>";
            else if (source.startsWith("<BR/>", cursor)) tag = "<BR/>";
            else if (source.startsWith("<LINE>", cursor)) tag = "<LINE>";
            else if (source.startsWith("<LINE/>", cursor)) tag = "<LINE/>";
            else if (source.startsWith("<IMG>", cursor)) tag = "<IMG>";
            else if (source.charAt(cursor) == '\n') tag = null;
            else { text.append(source.charAt(cursor++)); continue; }
            // Pending text is flushed before a tag, so parts keep source order.
            if (!text.isEmpty()) {
                parts.add(new Text(text.toString()));
                text.setLength(0);
            }
            cursor += tag == null ? 1 : tag.length();
            if (tag == null || tag.startsWith("<BR")) parts.add(new Break());
            else {
                // Rules and pictures are wrapped in breaks so each sits on its own line:
                // "a<LINE>b" gives Text a, Break, Rule, Break, Text b.
                parts.add(new Break());
                if (tag.startsWith("<LINE")) parts.add(new Rule());
                else {
                    int close = source.indexOf("</IMG>", cursor);
                    // In tolerant mode the placeholder is followed by the rest of the source as
                    // plain text, and parsing stops without a closing Break.
                    if (close < 0) {
                        if (!tolerant) throw new IllegalArgumentException("Unclosed research image");
                        parts.add(new Text("[Invalid image]"));
                        text.append(source.substring(cursor));
                        break;
                    }
                    try {
                        parts.add(picture(source.substring(cursor, close)));
                    } catch (IllegalArgumentException malformed) {
                        if (!tolerant) throw malformed;
                        parts.add(new Text("[Invalid image]"));
                    }
                    cursor = close + "</IMG>".length();
                }
                parts.add(new Break());
            }
        }
        if (!text.isEmpty()) parts.add(new Text(text.toString()));
        // The returned list is unmodifiable.
        return List.copyOf(parts);
    }

    private static Picture picture(String value) {
        // The -1 limit keeps empty trailing fields, so the count is exact. The seven fields are
        // namespace, path, u, v, width, height and scale.
        String[] fields = value.split(":", -1);
        if (fields.length != 7) throw new IllegalArgumentException("Invalid research image fields");
        try {
            return new Picture(fields[0] + ":" + fields[1], Integer.parseInt(fields[2]),
                    Integer.parseInt(fields[3]), Integer.parseInt(fields[4]),
                    Integer.parseInt(fields[5]), Float.parseFloat(fields[6]));
        } catch (NumberFormatException numberError) {
            throw new IllegalArgumentException("Invalid research image numbers", numberError);
        }
    }
}

// Stand-in for Minecraft's TagParser: parses SNBT text into tags; called members only.
package net.minecraft.nbt;

import com.mojang.brigadier.exceptions.CommandSyntaxException;
import java.util.ArrayList;
import java.util.List;

public class TagParser {
    private final String s;
    private int pos;

    private TagParser(String s) { this.s = s; }

    /** parseTag: the text must be one compound. */
    public static CompoundTag m_129359_(String text) throws CommandSyntaxException {
        TagParser p = new TagParser(text);
        Tag t = p.value();
        p.skip();
        if (!(t instanceof CompoundTag c)) throw p.error("Expected compound");
        if (p.pos != p.s.length()) throw p.error("Unexpected trailing data");
        return c;
    }

    private CommandSyntaxException error(String message) {
        return new CommandSyntaxException(new com.mojang.brigadier.exceptions.SimpleCommandExceptionType(
                new com.mojang.brigadier.LiteralMessage(message)), new com.mojang.brigadier.LiteralMessage(message), s, pos);
    }

    private void skip() { while (pos < s.length() && Character.isWhitespace(s.charAt(pos))) pos++; }

    private char peek() throws CommandSyntaxException {
        skip();
        if (pos >= s.length()) throw error("Unexpected end");
        return s.charAt(pos);
    }

    private void expect(char c) throws CommandSyntaxException {
        if (peek() != c) throw error("Expected '" + c + "'");
        pos++;
    }

    private Tag value() throws CommandSyntaxException {
        char c = peek();
        if (c == '{') return compound();
        if (c == '[') return list();
        if (c == '"' || c == '\'') return StringTag.m_129297_(quoted());
        return scalar(unquoted());
    }

    private CompoundTag compound() throws CommandSyntaxException {
        expect('{');
        CompoundTag tag = new CompoundTag();
        if (peek() == '}') { pos++; return tag; }
        while (true) {
            char c = peek();
            String key = c == '"' || c == '\'' ? quoted() : unquoted();
            if (key.isEmpty()) throw error("Expected key");
            expect(':');
            tag.m_128365_(key, value());
            if (peek() == ',') { pos++; continue; }
            expect('}');
            return tag;
        }
    }

    private Tag list() throws CommandSyntaxException {
        expect('[');
        if (pos + 1 < s.length() && s.charAt(pos + 1) == ';' && "BIL".indexOf(s.charAt(pos)) >= 0) {
            char kind = s.charAt(pos);
            pos += 2;
            List<Number> values = new ArrayList<>();
            if (peek() != ']') {
                while (true) {
                    Tag t = scalar(unquoted());
                    // Any numeric element is accepted and narrowed, so [B;300] stores 44; the game
                    // requires each element to already have the array's type.
                    if (!(t instanceof NumericTag n)) throw error("Expected number in array");
                    values.add(n.m_8103_());
                    if (peek() == ',') { pos++; continue; }
                    break;
                }
            }
            expect(']');
            int n = values.size();
            if (kind == 'B') { byte[] a = new byte[n]; for (int i = 0; i < n; i++) a[i] = values.get(i).byteValue(); return new ByteArrayTag(a); }
            if (kind == 'I') { int[] a = new int[n]; for (int i = 0; i < n; i++) a[i] = values.get(i).intValue(); return new IntArrayTag(a); }
            long[] a = new long[n]; for (int i = 0; i < n; i++) a[i] = values.get(i).longValue(); return new LongArrayTag(a);
        }
        ListTag list = new ListTag();
        if (peek() == ']') { pos++; return list; }
        while (true) {
            try { list.add(value()); } catch (UnsupportedOperationException e) { throw error("Mixed list types"); }
            if (peek() == ',') { pos++; continue; }
            expect(']');
            return list;
        }
    }

    private String quoted() throws CommandSyntaxException {
        char q = s.charAt(pos++);
        StringBuilder b = new StringBuilder();
        while (pos < s.length()) {
            char c = s.charAt(pos++);
            // Any character after a backslash is taken as is; Brigadier rejects escapes other than
            // the quote or a backslash.
            if (c == '\\' && pos < s.length()) b.append(s.charAt(pos++));
            else if (c == q) return b.toString();
            else b.append(c);
        }
        throw error("Unclosed quoted string");
    }

    private String unquoted() {
        skip();
        int start = pos;
        while (pos < s.length()) {
            char c = s.charAt(pos);
            // Character.isLetterOrDigit also admits non-ASCII letters and digits, which the game's
            // unquoted strings do not.
            if (!(Character.isLetterOrDigit(c) || c == '_' || c == '-' || c == '.' || c == '+')) break;
            pos++;
        }
        return s.substring(start, pos);
    }

    private Tag scalar(String v) throws CommandSyntaxException {
        if (v.isEmpty()) throw error("Expected value");
        try {
            char last = Character.toLowerCase(v.charAt(v.length() - 1));
            String body = v.substring(0, v.length() - 1);
            if (v.matches("[-+]?\\d+[bBsSlL]")) {
                if (last == 'b') return ByteTag.m_128266_(Byte.parseByte(body));
                if (last == 's') return ShortTag.m_129258_(Short.parseShort(body));
                return LongTag.m_128882_(Long.parseLong(body));
            }
            // Leading zeros are accepted, so 012 reads as the int 12, where the game reads it as a
            // string.
            if (v.matches("[-+]?\\d+")) return IntTag.m_128679_(Integer.parseInt(v));
            if (v.matches("[-+]?(\\d+\\.?\\d*|\\.\\d+)([eE][-+]?\\d+)?[fFdD]?")) {
                if (last == 'f') return FloatTag.m_128566_(Float.parseFloat(body));
                return DoubleTag.m_128500_(Double.parseDouble(last == 'd' ? body : v));
            }
        } catch (NumberFormatException ignored) {
            // out of range: read as text, as the game does
        }
        // Only lowercase true and false become booleans; the game ignores case.
        if (v.equals("true")) return ByteTag.m_128273_(true);
        if (v.equals("false")) return ByteTag.m_128273_(false);
        return StringTag.m_129297_(v);
    }
}

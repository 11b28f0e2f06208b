// Stand-in for brigadier's StringReader: a cursor over command text with word, quoted, number and boolean reads.
package com.mojang.brigadier;

import com.mojang.brigadier.exceptions.CommandSyntaxException;

public class StringReader {
    private final String string;
    private int cursor;

    public StringReader(String string) { this.string = string; }

    public StringReader(StringReader other) { this.string = other.string; this.cursor = other.cursor; }

    public String getString() { return string; }

    public int getCursor() { return cursor; }

    public void setCursor(int cursor) { this.cursor = cursor; }

    public int getTotalLength() { return string.length(); }

    public String getRemaining() { return string.substring(cursor); }

    public boolean canRead(int length) { return cursor + length <= string.length(); }

    public boolean canRead() { return canRead(1); }

    public char peek() { return string.charAt(cursor); }

    public char peek(int offset) { return string.charAt(cursor + offset); }

    public char read() { return string.charAt(cursor++); }

    public void skip() { cursor++; }

    public static boolean isAllowedNumber(char c) { return c >= '0' && c <= '9' || c == '.' || c == '-'; }

    public static boolean isQuotedStringStart(char c) { return c == '"' || c == '\''; }

    public static boolean isAllowedInUnquotedString(char c) {
        return c >= '0' && c <= '9' || c >= 'A' && c <= 'Z' || c >= 'a' && c <= 'z' || c == '_' || c == '-' || c == '.' || c == '+';
    }

    public void skipWhitespace() { while (canRead() && Character.isWhitespace(peek())) skip(); }

    private String readNumber() {
        int start = cursor;
        while (canRead() && isAllowedNumber(peek())) skip();
        return string.substring(start, cursor);
    }

    public int readInt() throws CommandSyntaxException {
        int start = cursor;
        String n = readNumber();
        if (n.isEmpty()) throw CommandSyntaxException.reader("Expected integer", this);
        try { return Integer.parseInt(n); } catch (NumberFormatException e) { cursor = start; throw CommandSyntaxException.reader("Invalid integer '" + n + "'", this); }
    }

    public long readLong() throws CommandSyntaxException {
        int start = cursor;
        String n = readNumber();
        if (n.isEmpty()) throw CommandSyntaxException.reader("Expected long", this);
        try { return Long.parseLong(n); } catch (NumberFormatException e) { cursor = start; throw CommandSyntaxException.reader("Invalid long '" + n + "'", this); }
    }

    public double readDouble() throws CommandSyntaxException {
        int start = cursor;
        String n = readNumber();
        if (n.isEmpty()) throw CommandSyntaxException.reader("Expected double", this);
        try { return Double.parseDouble(n); } catch (NumberFormatException e) { cursor = start; throw CommandSyntaxException.reader("Invalid double '" + n + "'", this); }
    }

    /**
     * Narrows a parsed double, so errors name a double; brigadier uses Float.parseFloat and
     * reports float errors.
     */
    public float readFloat() throws CommandSyntaxException { return (float) readDouble(); }

    public String readUnquotedString() {
        int start = cursor;
        while (canRead() && isAllowedInUnquotedString(peek())) skip();
        return string.substring(start, cursor);
    }

    public String readStringUntil(char terminator) throws CommandSyntaxException {
        StringBuilder out = new StringBuilder();
        boolean escaped = false;
        while (canRead()) {
            char c = read();
            if (escaped) {
                if (c != terminator && c != '\\') { cursor--; throw CommandSyntaxException.reader("Invalid escape sequence '" + c + "' in quoted string", this); }
                out.append(c);
                escaped = false;
            } else if (c == '\\') escaped = true;
            else if (c == terminator) return out.toString();
            else out.append(c);
        }
        throw CommandSyntaxException.reader("Unclosed quoted string", this);
    }

    public String readString() throws CommandSyntaxException {
        if (!canRead()) return "";
        char c = peek();
        if (isQuotedStringStart(c)) { skip(); return readStringUntil(c); }
        return readUnquotedString();
    }

    public boolean readBoolean() throws CommandSyntaxException {
        int start = cursor;
        String value = readString();
        if (value.isEmpty()) throw CommandSyntaxException.reader("Expected bool", this);
        if (value.equals("true")) return true;
        if (value.equals("false")) return false;
        cursor = start;
        throw CommandSyntaxException.reader("Invalid bool, expected true or false but found '" + value + "'", this);
    }

    public void expect(char c) throws CommandSyntaxException {
        if (!canRead() || peek() != c) throw CommandSyntaxException.reader("Expected '" + c + "'", this);
        skip();
    }
}

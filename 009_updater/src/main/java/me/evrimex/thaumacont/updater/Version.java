/*
 * A mod version as the release catalog and mods.toml write it: dot-separated numbers, then an
 * optional "-" pre-release label, then optional "+" build data that is ignored. Trailing zero
 * numbers are dropped, so "1.2" equals "1.2.0". A version with a label is a testing version and
 * sorts before the same numbers without one; labels compare part by part, numbers numerically.
 */
package me.evrimex.thaumacont.updater;

import java.util.ArrayList;
import java.util.List;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public record Version(List<Integer> numbers, List<String> label) implements Comparable<Version> {
    private static final Pattern FORM = Pattern.compile(
            "(\\d{1,9}(?:\\.\\d{1,9})*)(?:-([0-9A-Za-z-]+(?:\\.[0-9A-Za-z-]+)*))?(?:\\+[0-9A-Za-z.-]+)?");

    /** Throws IllegalArgumentException for text that is not a version, such as "1.x" or "". */
    public static Version parse(String text) {
        Matcher matcher = text == null ? null : FORM.matcher(text.strip());
        if (matcher == null || !matcher.matches()) throw new IllegalArgumentException("Invalid mod version: " + text);
        List<Integer> numbers = new ArrayList<>();
        for (String part : matcher.group(1).split("\\.")) numbers.add(Integer.parseInt(part));
        while (numbers.size() > 1 && numbers.get(numbers.size() - 1) == 0) numbers.remove(numbers.size() - 1);
        return new Version(List.copyOf(numbers),
                matcher.group(2) == null ? List.of() : List.of(matcher.group(2).split("\\.")));
    }

    /** A release without a pre-release label belongs to the stable channel. */
    public boolean stable() {
        return label.isEmpty();
    }

    /** The first number; a higher one in an update makes it a major update. */
    public int major() {
        return numbers.get(0);
    }

    @Override
    public int compareTo(Version other) {
        for (int i = 0; i < Math.max(numbers.size(), other.numbers.size()); i++) {
            int a = i < numbers.size() ? numbers.get(i) : 0, b = i < other.numbers.size() ? other.numbers.get(i) : 0;
            if (a != b) return Integer.compare(a, b);
        }
        if (label.isEmpty() || other.label.isEmpty()) return Boolean.compare(label.isEmpty(), other.label.isEmpty());
        for (int i = 0; i < Math.min(label.size(), other.label.size()); i++) {
            String a = label.get(i), b = other.label.get(i);
            boolean numericA = a.matches("\\d+"), numericB = b.matches("\\d+");
            int order = numericA && numericB ? new java.math.BigInteger(a).compareTo(new java.math.BigInteger(b))
                    : numericA != numericB ? (numericA ? -1 : 1) : a.compareTo(b);
            if (order != 0) return order;
        }
        return Integer.compare(label.size(), other.label.size());
    }

    @Override
    public String toString() {
        return String.join(".", numbers.stream().map(String::valueOf).toList())
                + (label.isEmpty() ? "" : "-" + String.join(".", label));
    }
}

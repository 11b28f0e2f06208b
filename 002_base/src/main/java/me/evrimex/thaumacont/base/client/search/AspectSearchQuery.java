/*
 * A search text split into its aspect terms and the rest. Tokens are separated by whitespace; a
 * token that starts with '~' and has more after it is an aspect term (see AspectExpression), and
 * every other token stays in nativeText, joined by single spaces, for the host search to match as
 * usual. A query whose terms do not all parse is INVALID and matches nothing.
 */
package me.evrimex.thaumacont.base.client.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;

public record AspectSearchQuery(String nativeText, Predicate<AspectExpression.Values> aspects) {
    /** A query whose aspect terms could not be read. */
    public static final AspectSearchQuery INVALID = new AspectSearchQuery("", values -> false);

    /** True when the text has at least one aspect term, so an aspect search replaces the plain one. */
    public static boolean hasAspectTerm(String text) {
        if (text == null) return false;
        for (String token : text.trim().split("\\s+"))
            if (token.length() > 1 && token.charAt(0) == '~') return true;
        return false;
    }

    /** Splits and parses text; resolve maps a typed aspect name to its tag. */
    static AspectSearchQuery parse(String text, Function<String, Optional<String>> resolve) {
        List<String> rest = new ArrayList<>();
        List<Predicate<AspectExpression.Values>> terms = new ArrayList<>();
        for (String token : text.trim().split("\\s+")) {
            if (token.length() > 1 && token.charAt(0) == '~') {
                Optional<Predicate<AspectExpression.Values>> term = AspectExpression.parse(token.substring(1), resolve);
                if (term.isEmpty()) return INVALID;
                terms.add(term.get());
            } else if (!token.isEmpty()) {
                rest.add(token);
            }
        }
        return terms.isEmpty() ? INVALID : new AspectSearchQuery(String.join(" ", rest), AspectExpression.all(terms));
    }
}

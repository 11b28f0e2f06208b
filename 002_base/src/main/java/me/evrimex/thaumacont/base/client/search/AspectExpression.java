/*
 * One aspect term of a search, as a predicate over an item's aspect amounts. The grammar, after
 * the leading '~' is removed:
 *   expression  = alternative { '|' alternative }
 *   alternative = factor { '&' factor }
 *   factor      = [ '!' ] name [ comparison number ]
 *   comparison  = '>=' | '<=' | '>' | '<' | '='
 * A bare name means at least one point of that aspect; '!' negates its factor. Names are matched
 * without regard to case against each aspect's tag and then its displayed name, and must name
 * exactly one aspect: "~ignis", "~ignis>=4&aqua", "~!perditio" and "~potentia|ignis<2" are terms.
 */
package me.evrimex.thaumacont.base.client.search;

import java.util.ArrayList;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;
import java.util.function.Predicate;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

public final class AspectExpression {
    private static final Pattern FACTOR = Pattern.compile("(!?)([^<>=!&|]+)(?:(>=|<=|>|<|=)([0-9]{1,9}))?");

    private AspectExpression() {
    }

    /** An item's aspect amounts by tag; equal amounts give equal values, so they can be shared. */
    public record Values(Map<String, Integer> amounts) {
        public Values {
            amounts = Map.copyOf(amounts);
        }

        public int amount(String tag) {
            return amounts.getOrDefault(tag, 0);
        }
    }

    /**
     * Parses one term without its '~'. resolve maps a name typed by the player to an aspect tag;
     * an empty result, or any text that does not follow the grammar, makes the whole term
     * invalid.
     */
    public static Optional<Predicate<Values>> parse(String term, Function<String, Optional<String>> resolve) {
        if (term.isEmpty()) return Optional.empty();
        Predicate<Values> any = null;
        for (String alternative : term.split("\\|", -1)) {
            Predicate<Values> all = null;
            for (String factor : alternative.split("&", -1)) {
                Matcher matcher = FACTOR.matcher(factor.trim());
                if (!matcher.matches()) return Optional.empty();
                Optional<String> tag = resolve.apply(matcher.group(2).trim().toLowerCase(Locale.ROOT));
                if (tag.isEmpty()) return Optional.empty();
                Predicate<Values> test = comparison(tag.get(), matcher.group(3), matcher.group(4));
                if (!matcher.group(1).isEmpty()) test = test.negate();
                all = all == null ? test : all.and(test);
            }
            any = any == null ? all : any.or(all);
        }
        return Optional.of(any);
    }

    private static Predicate<Values> comparison(String tag, String operator, String number) {
        if (operator == null) return values -> values.amount(tag) > 0;
        int limit = Integer.parseInt(number);
        return switch (operator) {
            case ">=" -> values -> values.amount(tag) >= limit;
            case "<=" -> values -> values.amount(tag) <= limit;
            case ">" -> values -> values.amount(tag) > limit;
            case "<" -> values -> values.amount(tag) < limit;
            default -> values -> values.amount(tag) == limit;
        };
    }

    /** Every term must hold. */
    static Predicate<Values> all(List<Predicate<Values>> terms) {
        List<Predicate<Values>> copy = new ArrayList<>(terms);
        return values -> copy.stream().allMatch(term -> term.test(values));
    }
}

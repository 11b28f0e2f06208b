/*
 * Filters the research table's aspect list by the search text. Original (Latin) names match as a
 * case-insensitive prefix; translated names go through the given matcher (which may know pinyin).
 * The strategy picks which: 0 original names only, 1 translated names only, 2 either. A query
 * starting with "~" keeps the aspects directly related to any aspect the rest of the query finds.
 * A blank query keeps the list as it is.
 */
package me.evrimex.thaumacont.base.research;

import java.util.List;
import java.util.Locale;
import java.util.function.BiPredicate;
import java.util.function.Function;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

public final class ResearchAspectSearch {
    private ResearchAspectSearch() {}

    public static List<Aspect> filter(List<Aspect> aspects, AspectCatalog catalog, String query, int strategy,
            Function<Aspect, String> translated, BiPredicate<String, String> contains) {
        String text = query.strip();
        if (text.isEmpty()) return aspects;
        boolean related = text.startsWith("~");
        String needle = related ? text.substring(1).strip() : text;
        if (needle.isEmpty()) return aspects;
        if (!related) return aspects.stream().filter(aspect -> matches(aspect, needle, strategy, translated, contains)).toList();
        List<Aspect> found = catalog.all().stream().filter(aspect -> matches(aspect, needle, strategy, translated, contains)).toList();
        return aspects.stream().filter(aspect -> found.stream().anyMatch(hit -> catalog.areRelated(hit, aspect))).toList();
    }

    private static boolean matches(Aspect aspect, String needle, int strategy, Function<Aspect, String> translated, BiPredicate<String, String> contains) {
        String name = aspect.tag().contains(":") ? aspect.tag().substring(aspect.tag().indexOf(':') + 1) : aspect.tag();
        boolean original = name.toLowerCase(Locale.ROOT).startsWith(needle.toLowerCase(Locale.ROOT));
        boolean local = contains.test(translated.apply(aspect), needle);
        return switch (strategy) {
            case 0 -> original;
            case 1 -> local;
            default -> original || local;
        };
    }
}

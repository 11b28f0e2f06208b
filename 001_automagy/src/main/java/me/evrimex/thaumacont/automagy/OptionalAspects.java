/*
 * Looks up the aspect named by the NETHER_ASPECT config option and treats a blank tag as no
 * aspect.
 */
package me.evrimex.thaumacont.automagy;

import java.util.Optional;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;
import me.evrimex.thaumacont.base.aspect.TCAspects;

public final class OptionalAspects {
    private OptionalAspects() {
    }

    public static Optional<Aspect> nether() {
        String tag = AutomagyConfig.NETHER_ASPECT.get();
        return resolve(TCAspects.catalog(), tag);
    }

    /**
     * Returns empty for a blank tag without consulting the catalog. Otherwise it returns the exact
     * match, and only the literal tag infernus tries a second lookup.
     */
    public static Optional<Aspect> resolve(AspectCatalog catalog, String tag) {
        if (tag.isBlank()) {
            return Optional.empty();
        }
        var exact = catalog.find(tag);
        // A bare "infernus" tag falls back to the namespaced Forbidden aspect.
        return !exact.isPresent() && tag.equals("infernus")
                ? catalog.find("thaumacont_forbidden:infernus") : exact;
    }
}

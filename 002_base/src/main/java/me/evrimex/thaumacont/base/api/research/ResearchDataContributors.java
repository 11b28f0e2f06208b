/*
 * Applies registered JSON transforms to research data at a named merge phase, in registry entry
 * order. A contributor runs only in its own phase and always works on copies, so the caller's
 * source object is never changed.
 */
package me.evrimex.thaumacont.base.api.research;

import com.google.gson.JsonObject;

import java.util.Objects;
import java.util.function.UnaryOperator;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.research.ResearchOrigins;

/** Ordered JSON mutations around research merge phases. */
public final class ResearchDataContributors {
    public enum Phase { BEFORE_ADDITIONS, AFTER_ADDITIONS, BEFORE_PUBLICATION }

    private record Contributor(Phase phase, UnaryOperator<JsonObject> operation) {}

    private static final ExtensionRegistry<Contributor> CONTRIBUTORS = new ExtensionRegistry<>();

    private ResearchDataContributors() {}

    public static void register(String id, int priority, Phase phase, UnaryOperator<JsonObject> operation) {
        CONTRIBUTORS.register(id, priority, new Contributor(phase, operation));
    }

    public static JsonObject apply(Phase phase, JsonObject source) {
        var result = source.deepCopy();
        for (var entry : CONTRIBUTORS.entries()) {
            if (entry.value().phase() != phase) continue;
            try {
                // Copying before and after the call keeps a contributor from holding or mutating
                // the running result; a null return fails requireNonNull and is rethrown with the
                // contributor's id.
                result = Objects.requireNonNull(entry.value().operation().apply(result.deepCopy())).deepCopy();
                if (result.has("categories")) {
                    // Any categories array in the result is annotated with a namespace taken from
                    // this contributor's id.
                    ResearchOrigins.annotate(result.getAsJsonArray("categories"), ResearchOrigins.namespace(entry.id()));
                }
            } catch (RuntimeException failure) {
                throw new IllegalArgumentException("Research contributor failed: " + entry.id(), failure);
            }
        }
        return result;
    }
}

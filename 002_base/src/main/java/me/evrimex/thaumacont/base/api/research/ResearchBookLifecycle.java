/*
 * Broadcasts research book lifecycle observations to registered observers, in the registry's entry
 * order, so that one failing observer cannot stop the rest. Callers pass either a ready
 * Observation or the stage, player, session id and detail, and every observer then receives that
 * same record.
 */
package me.evrimex.thaumacont.base.api.research;

import java.util.UUID;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;

import org.slf4j.LoggerFactory;

/** Book lifecycle observers with stable failure isolation. */
public final class ResearchBookLifecycle {
    public enum Stage { SERVER_ATTEMPT, SESSION_CREATED, SYNC_SENT, PACKET_RECEIVED, SCREEN_CREATED, REJECTED, FAILED, CLOSED }

    public record Observation(Stage stage, UUID player, UUID session, String detail) {}

    private static final ExtensionRegistry<Consumer<Observation>> OBSERVERS = new ExtensionRegistry<>();

    private ResearchBookLifecycle() {}

    public static void registerObserver(String id, int priority, Consumer<Observation> observer) {
        OBSERVERS.register(id, priority, observer);
    }

    public static void observe(Observation event) {
        // A RuntimeException from one observer is logged with that observer's id and the loop
        // moves on to the next; Errors are not caught.
        for (var entry : OBSERVERS.entries())
            try { entry.value().accept(event); } catch (RuntimeException e) { LoggerFactory.getLogger(ResearchBookLifecycle.class).warn("Book observer failed: " + entry.id(), e); }
    }

    public static void observe(Stage stage, UUID player, UUID session, String detail) { observe(new Observation(stage, player, session, detail)); }
}

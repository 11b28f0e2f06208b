/*
 * The warp events of this add-on and the rules that pick them. Each event has a behaviour id (one
 * per event, WarpEventTypes keys its callbacks by it), the least total warp that allows it, how
 * many steps it runs and its weight in the roll. Every CHECK_INTERVAL ticks a player with warp
 * rolls against EVENT_CHANCE_DIVISOR; on a hit one of the events their warp allows is drawn by
 * weight. severityKey names the litmus paper's line for a total.
 */
package me.evrimex.thaumacont.warp;

import java.util.List;
import java.util.function.IntUnaryOperator;

public final class WarpRules {
    /** A warp event: behaviour id, least total warp, steps it runs, weight. */
    public record Event(String behavior, int minWarp, int steps, int weight) {}

    public static final List<Event> EVENTS = List.of(
            new Event("ears", 10, 3, 4),
            new Event("blood", 20, 5, 3),
            new Event("blink", 35, 1, 2),
            new Event("decay", 50, 1, 1));

    public static final int CHECK_INTERVAL = 1200;
    /** A check triggers an event when a roll below the total warp comes up out of this many. */
    public static final int EVENT_CHANCE_DIVISOR = 100;

    public static Event event(String behavior) {
        for (Event event : EVENTS) if (event.behavior().equals(behavior)) return event;
        return null;
    }

    /** The chat key of the paper's reading: none, slight, moderate, severe or extreme. */
    public static String severityKey(int total) {
        if (total <= 0) return "warp_none";
        if (total <= 10) return "warp_slight";
        if (total <= 25) return "warp_moderate";
        if (total <= 50) return "warp_severe";
        return "warp_extreme";
    }

    /**
     * The event a check starts, or null: none below the first event's warp, none when the roll
     * (0 to 99) is not below the total, else one of the allowed events drawn by weight.
     */
    public static Event pick(int total, IntUnaryOperator random) {
        if (random.applyAsInt(EVENT_CHANCE_DIVISOR) >= total) return null;
        int weights = EVENTS.stream().filter(e -> e.minWarp() <= total).mapToInt(Event::weight).sum();
        if (weights == 0) return null;
        int draw = random.applyAsInt(weights);
        for (Event event : EVENTS) {
            if (event.minWarp() > total) continue;
            if ((draw -= event.weight()) < 0) return event;
        }
        return null;
    }

    private WarpRules() {}
}

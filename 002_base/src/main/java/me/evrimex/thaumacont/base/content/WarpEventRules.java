/*
 * Decides whether a warp event fires and which one. roll reads warp amounts and the warp counter
 * from PlayerKnowledge, spends counter only when an event fires, and delegates the pick to
 * WarpEventCatalog. Roll stores the chosen id as a string. Ids in the thaumacontinuum namespace
 * map back to Event, and anything else becomes NONE.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Locale;
import java.util.function.IntUnaryOperator;

import me.evrimex.thaumacont.base.research.PlayerKnowledge;

public class WarpEventRules {
    public enum Event {
        NONE, INSIGHT, PARANOIA, EXHAUSTION, THAUMARHIA, HUNGER, WHISPERS, MIST, BLURRED,
        SUN, FATIGUE, INFECTIOUS, NIGHT_VISION, GAZE, SPIDERS, DREAD, MANY_GUARDIANS, BLINDNESS,
        RELIEF, LONG_HUNGER, GREAT_INSIGHT, REAL_SPIDERS, MOST_GUARDIANS
    }

    public record Roll(boolean triggered, int strength, int lastingWarp, String eventId) {
        /**
         * Builds the namespaced id from the constant's lower-cased name, the reverse of legacy.
         */
        public Roll(boolean triggered, int strength, int lastingWarp, Event event) {
            this(triggered, strength, lastingWarp,
                    "thaumacontinuum:" + event.name().toLowerCase(Locale.ROOT));
        }

        public Event event() {
            return WarpEventRules.legacy(eventId);
        }
    }

    private WarpEventRules() {}

    /// Rolls whether a warp event triggers and picks it; a guarded mask lowers the event
    /// choice by a random offset.
    public static Roll roll(PlayerKnowledge knowledge, int gearWarp, boolean guardedMask,
                            IntUnaryOperator random) {
        // Sums in long and caps at Integer.MAX_VALUE so large permanent plus sticky warp cannot
        // wrap negative.
        int lasting = (int) Math.min(Integer.MAX_VALUE,
                (long) knowledge.warp(PlayerKnowledge.WarpKind.PERMANENT)
                        + knowledge.warp(PlayerKnowledge.WarpKind.STICKY));
        int chance = random.applyAsInt(100);
        int counter = knowledge.warpCounter();
        long total = (long) knowledge.warp(PlayerKnowledge.WarpKind.PERMANENT)
                + knowledge.warp(PlayerKnowledge.WarpKind.STICKY)
                + knowledge.warp(PlayerKnowledge.WarpKind.TEMPORARY) + gearWarp;
        // Fires only when the draw is at most sqrt(counter). For example, counter 100 allows draws
        // up to 10.
        if (knowledge.totalWarp() <= 0 || counter <= 0 || total <= 0 || chance > Math.sqrt(counter))
            return new Roll(false, 0, lasting, Event.NONE);

        // For example, total 30 with counter 60 gives (60 + 60) / 3 = 40. The result is capped at
        // 100.
        int strength = (int) Math.min(100, (total * 2 + counter) / 3);
        // Counter drops by at least 5, or by 2*sqrt(counter) when that is larger, so 100 becomes
        // 80. It can go negative, which blocks the next roll at the counter <= 0 check.
        knowledge.setWarpCounter((int) (counter - Math.max(5, Math.sqrt(counter) * 2)));
        int choice = strength > 0 ? random.applyAsInt(strength) : 0;
        // The mask subtracts 2 plus a draw from random(4), which can push choice below zero.
        if (guardedMask) choice -= 2 + random.applyAsInt(4);
        return new Roll(true, strength, lasting,
                WarpEventCatalog.choose(choice));
    }

    public static Event event(int choice) {
        return legacy(WarpEventCatalog.choose(choice));
    }

    /**
     * Upper-cases the part after the namespace. Other namespaces, or names with no matching
     * constant, give NONE.
     */
    private static Event legacy(String id) {
        if (id.startsWith("thaumacontinuum:"))
            try {
                return Event.valueOf(id.substring(id.indexOf(':') + 1).toUpperCase(Locale.ROOT));
            } catch (IllegalArgumentException ignored) {}
        return Event.NONE;
    }
}

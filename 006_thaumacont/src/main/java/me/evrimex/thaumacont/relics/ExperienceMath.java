/*
 * Converts between a level and the total points it takes to reach it, using three quadratic bands,
 * and gives the cost of the next level.
 */
package me.evrimex.thaumacont.relics;

public final class ExperienceMath {

    private ExperienceMath() {
    }

    public static long atLevel(int level) {
        long clamped = Math.max(0, level);
        if (clamped <= 16L) return clamped * clamped + 6L * clamped;
        if (clamped <= 31L) return (5L * clamped * clamped - 81L * clamped + 720L) / 2L;
        // Past a billion the 9·level² term nears the long limit, so the total saturates instead.
        if (clamped > 1_000_000_000L) return Long.MAX_VALUE;
        return (9L * clamped * clamped - 325L * clamped + 4440L) / 2L;
    }

    public static int level(long points) {
        long target = Math.max(0L, points);
        int low = 0;
        int high = 1_000_000_000;
        while (low < high) {
            // Rounding mid up keeps low advancing when high is low+1. For example, 394 points
            // gives 17 and 393 gives 16.
            int mid = low + (high - low + 1) / 2;
            if (atLevel(mid) <= target) low = mid;
            else high = mid - 1;
        }
        return low;
    }

    public static int toNext(int level) {
        return level >= 30 ? (9 * level) - 158 : level >= 15 ? 5 * level - 38 : 2 * level + 7;
    }
}

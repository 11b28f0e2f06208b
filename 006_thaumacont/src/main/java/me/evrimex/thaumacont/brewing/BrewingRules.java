/*
 * The spawner tiers. Tier 0 is an untouched spawner (6 nearby entities, 4 per spawn, 200-800
 * ticks); each power tier allows two more nearby entities and one more per spawn, each speed tier
 * takes a fifth off both delays. A spawner whose values match no tier has tier -1, so no upgrade
 * fits it.
 */
package me.evrimex.thaumacont.brewing;

public final class BrewingRules {
    public static final int MAX_TIER = 4;

    public static int nearby(int tier) { return 6 + 2 * tier; }
    public static int spawnCount(int tier) { return 4 + tier; }
    public static int minDelay(int tier) { return 200 - 40 * tier; }
    public static int maxDelay(int tier) { return 800 - 160 * tier; }

    public static int powerTier(int nearby, int spawnCount) {
        for (int tier = 0; tier <= MAX_TIER; tier++) if (nearby(tier) == nearby && spawnCount(tier) == spawnCount) return tier;
        return -1;
    }

    public static int speedTier(int minDelay, int maxDelay) {
        for (int tier = 0; tier <= MAX_TIER; tier++) if (minDelay(tier) == minDelay && maxDelay(tier) == maxDelay) return tier;
        return -1;
    }

    private BrewingRules() {}
}

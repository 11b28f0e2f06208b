/*
 * The relics of the add-on, one item each. A relic has its registry id, the curio slot it is worn
 * in (empty for a relic that is held and used), the config value that scales its vis costs (empty
 * for none) and its costs in centivis of the six primal aspects, in the order aer, terra, ignis,
 * aqua, ordo, perditio.
 */
package me.evrimex.thaumacont.relics;

public enum Relic {
    CHAOS_TOME("chaos_tome", "", "chaosTomeVisMult", 30, 30, 30, 30, 30, 30),
    FATE_TOME("fate_tome", "", "fateTomeVisMult", 0, 0, 0, 0, 500, 500),
    MISSILE_TOME("missile_tome", "", "nuclearFuryVisMult", 40, 0, 60, 0, 0, 20),
    SOUL_TOME("soul_tome", "", "soulTomeVisMult", 20, 20, 0, 20, 0, 40),
    XP_TOME("xp_tome", "", ""),
    TELEKINESIS_TOME("telekinesis_tome", "", "telekinesisTomeVisMult", 50, 0, 0, 0, 20, 0),
    TELEPORTATION_TOME("teleportation_tome", "", "teleportationTomeVisMult", 1000, 0, 0, 0, 500, 0),
    CRIMSON_SPELL("crimson_spell", "", "crimsonSpellVisMult", 0, 0, 400, 0, 0, 400),
    ELDRITCH_SPELL("eldritch_spell", "", "eldritchSpellVisMult", 300, 0, 0, 0, 300, 600),
    LUNAR_FLARES("lunar_flares", "", "lunarFlaresVisMult", 40, 0, 20, 0, 40, 0),
    APOTHEOSIS("apotheosis", "", "apotheosisVisMult", 60, 60, 60, 60, 60, 60),
    THUNDERPEAL("thunderpeal", "", "thunderpealVisMult", 800, 0, 0, 400, 0, 0),
    OVERTHROWER("overthrower", "", "overthrowerVisMult", 20, 0, 0, 0, 0, 20),
    VOID_GRIMOIRE("void_grimoire", "", "voidGrimoireVisMult", 0, 0, 0, 0, 40, 40),
    PARADOX("paradox", "", ""),
    TERROR_CROWN("terror_crown", "head", ""),
    FALSE_JUSTICE("false_justice", "", ""),
    OBLIVION_AMULET("oblivion_amulet", "necklace", ""),
    OBLIVION_STONE("oblivion_stone", "", ""),
    WEATHER_STONE("weather_stone", "", ""),
    DIMENSIONAL_MIRROR("dimensional_mirror", "", ""),
    DARK_SUN_RING("dark_sun_ring", "ring", ""),
    DISCORD_RING("discord_ring", "ring", ""),
    MINING_CHARM("mining_charm", "charm", ""),
    ADVANCED_MINING_CHARM("advanced_mining_charm", "charm", ""),
    ANCIENT_AEGIS("ancient_aegis", "body", ""),
    ARCANUM("arcanum", "", ""),
    DORMANT_ARCANUM("dormant_arcanum", "", ""),
    OBELISK_DRAINER("obelisk_drainer", "", ""),
    GHASTLY_SKULL("ghastly_skull", "", "");

    public final String id;
    /** The curio slot identifier, or empty for a relic kept in the hand. */
    public final String slot;
    /** The RelicsConfig value that multiplies the costs, or empty for a factor of one. */
    public final String multiplier;
    private final int[] costs;

    Relic(String id, String slot, String multiplier, int... costs) {
        this.id = id;
        this.slot = slot;
        this.multiplier = multiplier;
        this.costs = costs.length == 0 ? new int[6] : costs;
    }

    /** A copy of the six centivis costs, so callers may scale it in place. */
    public int[] costs() {
        return costs.clone();
    }
}

/*
 * The spawn eggs of the mod's creatures, each with the creature's registry path and the legacy
 * entity name its egg's text comes from. TCItems registers one <path>_spawn_egg per entry (the
 * tainted animals have their own eggs there); the egg looks its entity type up by path.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;

public final class LegacyMobEggs {
    public record Entry(String path, String legacyName, int background, int highlight) {}

    private static final List<Entry> ENTRIES = List.of(
            new Entry("brainy_zombie", "BrainyZombie", 0x00AFAF, 0x799C65),
            new Entry("giant_brainy_zombie", "GiantBrainyZombie", 0x00AFAF, 0x5A7548),
            new Entry("wisp", "Wisp", 0xFFFFFF, 0xB0B0FF),
            new Entry("inhabited_zombie", "InhabitedZombie", 0x00AFAF, 0x3B1F53),
            new Entry("fire_bat", "Firebat", 0x600000, 0xFF8000),
            new Entry("pech", "Pech", 0x154A1E, 0x92B48C),
            new Entry("mind_spider", "MindSpider", 0x342C26, 0x6D4189),
            new Entry("thaumic_slime", "ThaumSlime", 0x9A6AB0, 0x6D4189),
            new Entry("taint_spider", "TaintSpider", 0x342C26, 0x6D4189),
            new Entry("taintacle", "Taintacle", 0x6D4189, 0x3B1F53),
            new Entry("cultist_knight", "CultistKnight", 0x7F0000, 0x404040),
            new Entry("cultist_cleric", "CultistCleric", 0x7F0000, 0xC0A020),
            new Entry("cultist_leader", "CultistLeader", 0x7F0000, 0xFFD700),
            new Entry("eldritch_guardian", "EldritchGuardian", 0x101010, 0x3B1F53),
            new Entry("eldritch_crab", "EldritchCrab", 0x101010, 0x6D4189),
            new Entry("eldritch_warden", "EldritchWarden", 0x101010, 0xFFFFFF),
            new Entry("eldritch_golem", "EldritchGolem", 0x101010, 0xAAAAAA));

    private LegacyMobEggs() {
    }

    public static List<Entry> entries() {
        return ENTRIES;
    }
}

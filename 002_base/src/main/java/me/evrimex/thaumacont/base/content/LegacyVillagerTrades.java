/*
 * The trades of the two thaumic villagers, as they traded of old. The wizard sells knowledge
 * fragments, thaumometers, alumentum, nitor and vis amulets for emeralds, and buys glass bottles
 * and glowstone; the banker changes emeralds for gold coins and back and sells thaumium. Each
 * trade has the villager level from which it is offered, its price and good, how often it can be
 * used before restocking and the experience it gives. Data packs may replace these lists
 * (VillagerTradeData).
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;

public final class LegacyVillagerTrades {
    public enum Role { WIZARD, BANKER }

    /** One trade: level, what the villager takes (item id and count) and gives, uses and experience. */
    public record Trade(int level, String buy, int buyCount, String sell, int sellCount, int uses, int xp) {}

    private LegacyVillagerTrades() {}

    public static List<Trade> defaults(Role role) {
        return role == Role.WIZARD ? List.of(
                new Trade(1, "minecraft:glass_bottle", 12, "minecraft:emerald", 1, 16, 2),
                new Trade(1, "minecraft:emerald", 3, "thaumacontinuum:knowledge_fragment", 1, 12, 2),
                new Trade(2, "minecraft:glowstone_dust", 10, "minecraft:emerald", 1, 16, 5),
                new Trade(2, "minecraft:emerald", 4, "thaumacontinuum:alumentum", 2, 12, 5),
                new Trade(3, "minecraft:emerald", 6, "thaumacontinuum:nitor", 1, 8, 10),
                new Trade(3, "minecraft:emerald", 8, "thaumacontinuum:thaumometer", 1, 4, 10),
                new Trade(4, "minecraft:emerald", 16, "thaumacontinuum:lesser_vis_amulet", 1, 3, 15),
                new Trade(5, "minecraft:emerald", 24, "thaumacontinuum:thaumonomicon", 1, 2, 30))
                : List.of(
                new Trade(1, "minecraft:emerald", 1, "thaumacontinuum:gold_coin", 8, 16, 2),
                new Trade(1, "thaumacontinuum:gold_coin", 10, "minecraft:emerald", 1, 16, 2),
                new Trade(2, "minecraft:gold_ingot", 3, "minecraft:emerald", 1, 12, 5),
                new Trade(3, "minecraft:emerald", 5, "thaumacontinuum:thaumium_ingot", 1, 12, 10),
                new Trade(4, "minecraft:emerald", 12, "thaumacontinuum:thaumium_block", 1, 4, 15),
                new Trade(5, "minecraft:emerald", 20, "thaumacontinuum:rare_loot_bag", 1, 2, 30));
    }
}

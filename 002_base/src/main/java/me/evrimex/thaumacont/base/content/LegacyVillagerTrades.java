/*
 * The trades of the two thaumic villagers, the wizard and the banker. Each trade has the villager
 * level from which it is offered, its price and good, how often it can be used before restocking
 * and the experience it gives. The built-in lists are empty; data packs supply the trades
 * (VillagerTradeData).
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;

public final class LegacyVillagerTrades {
    public enum Role { WIZARD, BANKER }

    /** One trade: level, what the villager takes (item id and count) and gives, uses and experience. */
    public record Trade(int level, String buy, int buyCount, String sell, int sellCount, int uses, int xp) {}

    private LegacyVillagerTrades() {}

    /** The built-in lists, empty for both roles: the trades come from data packs (VillagerTradeData). */
    public static List<Trade> defaults(Role role) {
        return List.of();
    }
}

// Stand-in for AE2's Upgrades: which upgrade cards fit which items, and how many of each; called members only.
package appeng.api.upgrades;

import java.util.Map;
import java.util.concurrent.ConcurrentHashMap;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.ItemLike;

public final class Upgrades {
    private static final Map<Item, Map<Item, Integer>> MAX = new ConcurrentHashMap<>();

    /** Lets up to maxSupported of the card into the upgradable item. */
    public static void add(ItemLike upgradeCard, ItemLike upgradableObject, int maxSupported) {
        MAX.computeIfAbsent(upgradeCard.m_5456_(), c -> new ConcurrentHashMap<>()).put(upgradableObject.m_5456_(), maxSupported);
    }

    /** How many of the card the item takes, 0 when it takes none. */
    public static int getMaxInstallable(ItemLike upgradeCard, ItemLike upgradableObject) {
        return MAX.getOrDefault(upgradeCard.m_5456_(), Map.of()).getOrDefault(upgradableObject.m_5456_(), 0);
    }

    private Upgrades() {
    }
}

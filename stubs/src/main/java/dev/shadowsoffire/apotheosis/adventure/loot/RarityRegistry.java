// Stand-in for Apotheosis's RarityRegistry: the rarities by their old names; called members only.
package dev.shadowsoffire.apotheosis.adventure.loot;

import java.util.List;
import java.util.Optional;

public final class RarityRegistry {
    private static final List<String> ORDER = List.of("common", "uncommon", "rare", "epic", "mythic", "ancient");

    private RarityRegistry() {}

    public static Optional<LootRarity> byLegacyId(String id) {
        return ORDER.contains(id) ? Optional.of(new LootRarity(id)) : Optional.empty();
    }
}

// Stand-in for Apotheosis's LootRarity: a named rarity of loot; called members only.
package dev.shadowsoffire.apotheosis.adventure.loot;

public record LootRarity(String id) {
}

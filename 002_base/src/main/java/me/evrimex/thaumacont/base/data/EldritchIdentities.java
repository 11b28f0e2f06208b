/*
 * Lists, in a fixed order, each eldritch block or item name together with its legacy name, its
 * metadata value and whether it is a block.
 */
package me.evrimex.thaumacont.base.data;

import java.util.ArrayList;
import java.util.List;

public class EldritchIdentities {
    public record Entry(String name, String legacy, int metadata, boolean block) {}

    /**
     * Not instantiable; all() is the only entry point.
     */
    private EldritchIdentities() {
    }

    public static List<Entry> all() {
        ArrayList<Entry> entries = new ArrayList<>();
        String[] devices = {
                "eldritch_altar", "eldritch_obelisk", "eldritch_obelisk_segment", "eldritch_cap",
                "eldritch_glowing_stone", "eldritch_glyphed_stone", "eldritch_carved_stone",
                "eldritch_door_frame", "eldritch_lock", "eldritch_crab_spawner", "eldritch_rune_trap"
        };
        // Devices share one legacy name and take metadata 0 to 10 from their array position, so
        // reordering the array changes their mapping.
        for (int i = 0; i < devices.length; i++) entries.add(new Entry(devices[i], "blockEldritch", i, true));

        String[] stones = {
                "eldritch_stone", "eldritch_rock", "eldritch_stone_nonspawning",
                "eldritch_crust", "eldritch_pedestal_stone"
        };
        // Stones continue at metadata 11 to 15 under blockCosmeticSolid, while obsidian_tile takes
        // metadata 1 under the same legacy name.
        for (int i = 0; i < stones.length; i++) entries.add(new Entry(stones[i], "blockCosmeticSolid", 11 + i, true));
        entries.add(new Entry("obsidian_tile", "blockCosmeticSolid", 1, true));

        entries.add(new Entry("eldritch_crystal", "blockCrystal", 7, true));
        entries.add(new Entry("eldritch_stairs", "blockStairsEldritch", 0, true));
        entries.add(new Entry("eldritch_slab", "blockCosmeticSlabStone", 1, true));
        // Urns come before crates, each with rarity 0 to 2 as metadata; for example, loot_crate_2
        // maps to blockLootCrate metadata 2.
        for (boolean crate : new boolean[] {false, true}) {
            for (int rarity = 0; rarity < 3; rarity++) {
                entries.add(new Entry("loot_" + (crate ? "crate_" : "urn_") + rarity, crate ? "blockLootCrate" : "blockLootUrn", rarity, true));
            }
        }
        entries.add(new Entry("eldritch_eye", "ItemEldritchObject", 0, false));
        entries.add(new Entry("runed_tablet", "ItemEldritchObject", 2, false));
        entries.add(new Entry("obelisk_placer", "ItemEldritchObject", 4, false));
        // Returns an unmodifiable copy, so callers cannot change the table.
        return List.copyOf(entries);
    }
}

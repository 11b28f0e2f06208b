/*
 * The native clusters that SpecialMining gives for ores. Each has a legacy ItemNugget metadata
 * number, a registry path, and what it smelts into (two of them).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum ClusterType {
    IRON(16, "iron_cluster"),
    GOLD(31, "gold_cluster"),
    COPPER(17, "copper_cluster"),
    CINNABAR(21, "cinnabar_cluster");

    private final int metadata;
    private final String path;

    ClusterType(int metadata, String path) {
        this.metadata = metadata;
        this.path = path;
    }

    public int metadata() { return metadata; }

    public String path() { return path; }

    /** The smelting output; cinnabar gives quicksilver. */
    public Item output() {
        return switch (this) {
            case IRON -> Items.f_42416_;
            case GOLD -> Items.f_42417_;
            case COPPER -> Items.f_151052_;
            case CINNABAR -> TCItems.material(MaterialType.QUICKSILVER);
        };
    }
}

/*
 * The nugget kinds of the mod. Each has a legacy ItemNugget metadata number (in this order after
 * the iron nugget's 0, see ResearchDisplayItemsProvider), a registry path and the material that
 * nine nuggets make (and that breaks back into nine). COPPER's material is the vanilla copper
 * ingot; the others are the mod's own materials.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.Items;

public enum NuggetType {
    COPPER(1, "copper_nugget", "copper_ingot"),
    QUICKSILVER(2, "quicksilver_drop", "quicksilver"),
    THAUMIUM(3, "thaumium_nugget", "thaumium_ingot"),
    VOID(4, "void_nugget", "void_ingot");

    private final int metadata;
    private final String path;
    private final String materialPath;

    NuggetType(int metadata, String path, String materialPath) {
        this.metadata = metadata;
        this.path = path;
        this.materialPath = materialPath;
    }

    public int metadata() { return metadata; }

    public String path() { return path; }

    /** The registry path of the material item, in its own namespace. */
    public String materialPath() { return materialPath; }

    /** The item nine nuggets make; read only after registration. */
    public Item materialItem() {
        return switch (this) {
            case COPPER -> Items.f_151052_;
            case QUICKSILVER -> TCItems.material(MaterialType.QUICKSILVER);
            case THAUMIUM -> TCItems.material(MaterialType.THAUMIUM);
            case VOID -> TCItems.material(MaterialType.VOID);
        };
    }
}

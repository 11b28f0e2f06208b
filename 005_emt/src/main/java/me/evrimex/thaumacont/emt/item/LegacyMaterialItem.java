/*
 * A processing material (crushed and purified ores, clusters, UU-matter drops): a plain item named
 * by its registry id, which the IC2 machines and the crafting recipes take.
 */
package me.evrimex.thaumacont.emt.item;

import net.minecraft.world.item.Item;

public class LegacyMaterialItem extends Item {
    public LegacyMaterialItem() {
        super(new Item.Properties());
    }
}

/*
 * The item of an eldritch block that is drawn by its block entity renderer rather than a model
 * (monuments, the crystal, the crab spawner); the client draws these items the same way.
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Item;
import net.minecraft.world.level.block.Block;

public class EldritchRenderedBlockItem extends BlockItem {
    public EldritchRenderedBlockItem(Block block) { super(block, new Item.Properties()); }
}

/* SKELETON */
package me.evrimex.thaumacont.base.content;

import net.minecraft.world.item.BlockItem;

public class EldritchRenderedBlockItem extends BlockItem {
}

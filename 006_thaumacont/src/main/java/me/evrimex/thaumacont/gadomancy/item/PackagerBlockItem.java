/*
 * The arcane packager's item, uncommon.
 */
package me.evrimex.thaumacont.gadomancy.item;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Rarity;

/**
 * Places the block held in Gadomancy.PACKAGER, uncommon, with every other item property left at
 * its default.
 */
public class PackagerBlockItem extends BlockItem {
    public PackagerBlockItem() { super(Gadomancy.PACKAGER.get(), new Properties().m_41497_(Rarity.UNCOMMON)); }
}

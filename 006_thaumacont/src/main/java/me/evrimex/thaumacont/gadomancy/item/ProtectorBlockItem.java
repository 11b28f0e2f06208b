/*
 * The block protector's item, rare.
 */
package me.evrimex.thaumacont.gadomancy.item;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Rarity;

/**
 * Places the block held in Gadomancy.PROTECTOR, rare, with every other item property left at its
 * default.
 */
public class ProtectorBlockItem extends BlockItem {
    public ProtectorBlockItem() { super(Gadomancy.PROTECTOR.get(), new Properties().m_41497_(Rarity.RARE)); }
}

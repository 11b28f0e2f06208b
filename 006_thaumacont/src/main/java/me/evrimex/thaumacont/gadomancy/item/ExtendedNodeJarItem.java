/*
 * A jar with a growing node in it, as an item; its tag keeps the node (see ExtendedNodeJarBlock).
 */
package me.evrimex.thaumacont.gadomancy.item;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Rarity;

public class ExtendedNodeJarItem extends BlockItem {
    public ExtendedNodeJarItem() { super(Gadomancy.EXTENDED_JAR.get(), new Properties().m_41487_(1).m_41497_(Rarity.EPIC)); }
}

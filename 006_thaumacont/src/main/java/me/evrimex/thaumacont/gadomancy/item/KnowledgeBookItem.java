/*
 * The knowledge book's item, uncommon.
 */
package me.evrimex.thaumacont.gadomancy.item;

import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.world.item.BlockItem;
import net.minecraft.world.item.Rarity;

/**
 * Places the block held in Gadomancy.KNOWLEDGE_BOOK, uncommon, with every other item property left
 * at default.
 */
public class KnowledgeBookItem extends BlockItem {
    public KnowledgeBookItem() { super(Gadomancy.KNOWLEDGE_BOOK.get(), new Properties().m_41497_(Rarity.UNCOMMON)); }
}

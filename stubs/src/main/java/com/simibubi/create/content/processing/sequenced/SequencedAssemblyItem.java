// Stand-in for Create's SequencedAssemblyItem: an item part-way through a sequenced assembly; called members only.
package com.simibubi.create.content.processing.sequenced;

import net.minecraft.world.item.Item;

public class SequencedAssemblyItem extends Item {
    public SequencedAssemblyItem(Properties properties) { super(properties.m_41487_(1)); }
}

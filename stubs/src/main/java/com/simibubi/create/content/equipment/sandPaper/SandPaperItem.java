// Stand-in for Create's SandPaperItem: sandpaper that polishes the item in the other hand; called members only.
package com.simibubi.create.content.equipment.sandPaper;

import net.minecraft.world.item.Item;

public class SandPaperItem extends Item {
    public SandPaperItem(Properties properties) { super(properties.m_41503_(8)); }
}

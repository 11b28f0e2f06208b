/*
 * Solid aura: the crystallized form of aura that crushing and deployers drop (AuraDrops).
 */
package me.evrimex.thaumacont.omniverse.compat.create;

import net.minecraft.world.item.Item;

public class SolidAuraItem extends Item
{
    public SolidAuraItem()
    {
        super(new Item.Properties());
    }
}

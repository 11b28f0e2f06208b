// Stand-in for ae2wtlib's ItemWUT: the universal wireless terminal item.
package de.mari_023.ae2wtlib.wut;

import net.minecraft.world.item.Item;

public class ItemWUT extends Item {
    public ItemWUT() {
        super(new Item.Properties().m_41487_(1));
    }
}

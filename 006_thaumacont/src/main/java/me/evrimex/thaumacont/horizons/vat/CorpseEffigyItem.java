/*
 * A body of flesh that stands in for its maker in a vat: set into an empty vat it takes the self
 * infusion the vat performs, which passes to the player who set it in.
 */
package me.evrimex.thaumacont.horizons.vat;

import net.minecraft.world.item.Item;

public final class CorpseEffigyItem extends Item {
    public CorpseEffigyItem() {
        super(new Properties().m_41487_(1));
    }
}

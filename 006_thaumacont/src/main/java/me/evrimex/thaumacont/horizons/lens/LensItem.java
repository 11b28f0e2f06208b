/*
 * One lens (fire, water, air, earth or order_entropy), kept in a lens case; the case's active lens
 * works for the player carrying it.
 */
package me.evrimex.thaumacont.horizons.lens;

import net.minecraft.world.item.Item;

public final class LensItem extends Item {
    private final String id;

    public LensItem(String id) {
        super(new Properties().m_41487_(1));
        this.id = id;
    }

    public String id() { return id; }
}

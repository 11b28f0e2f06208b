/*
 * A dimensional gem: the rift gem or the terra cast gem (rift), each inert or charged (active).
 * Only a charged gem shines.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;

public class DimensionalGem extends Item {
    public final boolean rift, active;

    public DimensionalGem(boolean rift, boolean active) {
        super(new Item.Properties().m_41487_(1));
        this.rift = rift;
        this.active = active;
    }

    @Override public boolean m_5812_(ItemStack stack) { return active; }
}

// Stand-in for Sophisticated Core's MagnetUpgradeItem: a magnet upgrade with its pickup radius; called members only.
package net.p3pp3rf1y.sophisticatedcore.upgrades.magnet;

import net.minecraft.world.item.Item;

public class MagnetUpgradeItem extends Item {
    private final int radius;

    public MagnetUpgradeItem(int radius) { super(new Item.Properties().m_41487_(1)); this.radius = radius; }

    public int getRadius() { return radius; }
}

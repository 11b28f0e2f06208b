/*
 * A wand upgrade; kind is the tag key under which UpgradeableWandItem counts it.
 */
package me.evrimex.thaumacont.engineering;

import net.minecraft.world.item.Item;

public class WandUpgradeItem extends Item {
    public final String kind;

    public WandUpgradeItem(String kind) {
        super(new Properties().m_41487_(16));
        this.kind = kind;
    }
}

/*
 * The pontifex's hammer: a heavy thaumium weapon.
 */
package me.evrimex.thaumacont.concilium;

import me.evrimex.thaumacont.base.content.ThaumiumToolTier;

import net.minecraft.world.item.Item;
import net.minecraft.world.item.SwordItem;

/**
 * A sword-type weapon on the thaumium tier with a damage bonus of 8 and an attack speed modifier
 * of -3.2, so it swings more slowly than an ordinary sword at -2.4.
 */
public class PontifexHammer extends SwordItem {
    public PontifexHammer() { super(ThaumiumToolTier.INSTANCE, 8, -3.2F, new Item.Properties()); }
}

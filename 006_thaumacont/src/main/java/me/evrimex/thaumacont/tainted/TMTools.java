/*
 * The shadowmetal tools and blades, of the void metal tier; the primal blade hits harder, and the
 * hollow dagger is a light, quick blade.
 */
package me.evrimex.thaumacont.tainted;

import me.evrimex.thaumacont.base.content.VoidToolTier;

import net.minecraft.world.item.AxeItem;
import net.minecraft.world.item.HoeItem;
import net.minecraft.world.item.PickaxeItem;
import net.minecraft.world.item.Rarity;
import net.minecraft.world.item.ShovelItem;
import net.minecraft.world.item.SwordItem;

/**
 * Every tool shares the void metal tier and differs only in the damage and speed numbers given to
 * its vanilla parent. The speed number is added to a player's base attack speed of 4, so -2.8
 * gives 1.2 swings a second.
 */
public final class TMTools {
    public static class Pick extends PickaxeItem { public Pick() { super(VoidToolTier.INSTANCE, 1, -2.8F, new Properties().m_41497_(Rarity.RARE)); } }
    public static class Axe extends AxeItem { public Axe() { super(VoidToolTier.INSTANCE, 6, -3.0F, new Properties().m_41497_(Rarity.RARE)); } }
    public static class Spade extends ShovelItem { public Spade() { super(VoidToolTier.INSTANCE, 1.5F, -3.0F, new Properties().m_41497_(Rarity.RARE)); } }
    public static class Hoe extends HoeItem { public Hoe() { super(VoidToolTier.INSTANCE, -3, 0F, new Properties().m_41497_(Rarity.RARE)); } }

    public static class Blade extends SwordItem {
        /**
         * Primal doubles the damage bonus from 3 to 6 and raises the rarity to epic. Both versions
         * swing 4 - 2.4 = 1.6 times a second.
         */
        public Blade(boolean primal) { super(VoidToolTier.INSTANCE, primal ? 6 : 3, -2.4F, new Properties().m_41497_(primal ? Rarity.EPIC : Rarity.RARE)); }
    }

    public static class HollowDagger extends SwordItem {
        /**
         * At -1.4 the dagger swings 2.6 times a second against the blade's 1.6, but adds only 1 to
         * the tier's damage.
         */
        public HollowDagger() { super(VoidToolTier.INSTANCE, 1, -1.4F, new Properties().m_41497_(Rarity.RARE)); }
    }

    private TMTools() {}
}

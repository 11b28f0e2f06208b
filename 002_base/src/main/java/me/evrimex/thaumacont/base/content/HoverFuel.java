/*
 * The hover harness's fuel: up to 64 points kept on the harness ("Fuel"). Flight burns a point
 * every second (longer with the haste enchantment); an empty harness refuels from the essentia jar
 * fitted in it ("Jar"), eight points for each point of potentia it draws. inertia is how much of
 * its horizontal speed a hovering player keeps each tick: haste and a hover girdle let it glide.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;
import net.minecraft.world.item.ItemStack;

public final class HoverFuel {
    public static final int MAXIMUM = 64;
    /** Fuel points one point of potentia essentia gives. */
    static final int PER_ESSENTIA = 8;

    private HoverFuel() {
    }

    public static int fuel(ItemStack harness) {
        return harness.m_41782_() ? Math.max(0, Math.min(MAXIMUM, harness.m_41783_().m_128451_("Fuel"))) : 0;
    }

    static void setFuel(ItemStack harness, int fuel) {
        harness.m_41784_().m_128405_("Fuel", Math.max(0, Math.min(MAXIMUM, fuel)));
    }

    /** Ticks one fuel point lasts: a second, and half a second more per haste level. */
    static int ticksPerPoint(int haste) {
        return 20 + 10 * Math.max(0, haste);
    }

    /**
     * Tops the harness up from its fitted jar while there is room for a whole draw; true when any
     * fuel was added.
     */
    static boolean refuel(ItemStack harness) {
        if (!harness.m_41782_() || !harness.m_41783_().m_128425_("Jar", Tag.TAG_COMPOUND)) return false;
        ItemStack jar = ItemStack.m_41712_(harness.m_41783_().m_128469_("Jar"));
        if (!(jar.m_41720_() instanceof EssentiaJarItem kind)) return false;
        var potentia = TCAspects.catalog().require("potentia");
        AspectAmounts stored = kind.storedAspects(jar);
        boolean added = false;
        while (fuel(harness) + PER_ESSENTIA <= MAXIMUM && stored.amount(potentia) > 0) {
            stored.reduce(potentia, 1);
            setFuel(harness, fuel(harness) + PER_ESSENTIA);
            added = true;
        }
        if (added) harness.m_41783_().m_128365_("Jar", kind.withContents(jar, stored).m_41739_(new CompoundTag()));
        return added;
    }

    public static float inertia(int haste, boolean girdle) {
        return Math.min(0.98F, 0.85F + 0.03F * Math.max(0, haste) + (girdle ? 0.05F : 0.0F));
    }
}

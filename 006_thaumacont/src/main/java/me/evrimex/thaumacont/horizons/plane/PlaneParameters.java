/*
 * What a pocket plane is made of: its number (which places its room in the plane dimension) and
 * the share of each aspect among its deposits. A keystone carries these in its "Plane" tag.
 */
package me.evrimex.thaumacont.horizons.plane;

import java.util.LinkedHashMap;
import java.util.Map;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.util.RandomSource;

public record PlaneParameters(int id, Map<String, Double> fractions) {
    /** The share of an aspect, 0 when the plane has none. */
    public double fraction(String aspect) {
        return fractions.getOrDefault(aspect, 0.0);
    }

    /** A new plane with three deposit aspects whose shares add up to at most a half. */
    public static PlaneParameters random(int id, RandomSource random) {
        Map<String, Double> fractions = new LinkedHashMap<>();
        while (fractions.size() < 3)
            fractions.put(PlaneDeposits.POCKETS.get(random.m_188503_(PlaneDeposits.POCKETS.size())), 0.05 + random.m_188500_() * 0.1);
        return new PlaneParameters(id, fractions);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("Id", id);
        CompoundTag shares = new CompoundTag();
        fractions.forEach(shares::m_128347_);
        tag.m_128365_("Fractions", shares);
        return tag;
    }

    public static PlaneParameters load(CompoundTag tag) {
        Map<String, Double> fractions = new LinkedHashMap<>();
        CompoundTag shares = tag.m_128469_("Fractions");
        for (String aspect : shares.m_128431_()) fractions.put(aspect, shares.m_128459_(aspect));
        return new PlaneParameters(tag.m_128451_("Id"), fractions);
    }
}

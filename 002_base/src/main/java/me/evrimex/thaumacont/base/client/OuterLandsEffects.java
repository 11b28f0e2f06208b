/*
 * Sky effects for a dimension: the constructor passes NaN and SkyType.NONE. m_5927_ ignores its
 * inputs and always returns one fixed dark colour, m_5781_ is true for every column, and m_7518_
 * always returns null.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.world.phys.Vec3;

public class OuterLandsEffects extends DimensionSpecialEffects {
    public OuterLandsEffects() {
        super(Float.NaN, false, SkyType.NONE, false, false);
    }

    @Override
    public Vec3 m_5927_(Vec3 light, float brightness) {
        return new Vec3(0.09411764705882353, 0.07529411764705882, 0.09411764705882353);
    }

    @Override
    public boolean m_5781_(int x, int z) {
        return true;
    }

    @Override
    public float[] m_7518_(float time, float brightness) {
        return null;
    }
}

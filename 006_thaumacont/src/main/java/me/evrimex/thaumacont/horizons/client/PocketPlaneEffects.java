/*
 * Sets up a dimension with no clouds, no sky and no sunrise band, where fog takes one fixed dark
 * blue-violet colour regardless of biome or daylight and rain and snow are neither drawn nor
 * ticked.
 */
package me.evrimex.thaumacont.horizons.client;

import net.minecraft.client.Camera;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.renderer.DimensionSpecialEffects;
import net.minecraft.client.renderer.LightTexture;
import net.minecraft.world.phys.Vec3;

public final class PocketPlaneEffects extends DimensionSpecialEffects {
    public PocketPlaneEffects() {
        // A NaN cloud height leaves no cloud layer.
        super(Float.NaN, false, SkyType.NONE, false, false);
    }

    @Override
    public Vec3 m_5927_(final Vec3 biomeColor, final float daylight) {
        return new Vec3(0.02734375D, 0.01171875D, 0.16015625D);
    }

    @Override
    public boolean m_5781_(final int x, final int z) {
        return false;
    }

    @Override
    public boolean renderSnowAndRain(
            final ClientLevel level, final int ticks, final float partialTick,
            final LightTexture lightmap, final double camX, final double camY, final double camZ) {
        // Returning true reports the weather as handled, so the default rain and snow drawing is
        // skipped; tickRain does the same for rain ticking.
        return true;
    }

    @Override
    public boolean tickRain(final ClientLevel level, final int ticks, final Camera camera) {
        return true;
    }

    @Override
    public float[] m_7518_(final float time, final float partialTick) {
        // Null means no sunrise or sunset colour is drawn.
        return null;
    }
}

/*
 * Coloured bubbles rising from alchemical devices: a handful of vapour puffs in the given colour
 * that float upwards and burst, sized by the scale.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.world.level.Level;

public final class AlchemyBubbleParticles {
    private AlchemyBubbleParticles() {
    }

    public static void colored(Level level, double x, double y, double z, float scale, int color) {
        if (level == null) return;
        for (int i = 0; i < 3; i++)
            EssentiaVentParticles.emit(level, x + level.f_46441_.m_188583_() * 0.1 * scale, y, z + level.f_46441_.m_188583_() * 0.1 * scale,
                    0, 0.02 + level.f_46441_.m_188500_() * 0.02, 0, color, 0.4F * scale);
    }
}

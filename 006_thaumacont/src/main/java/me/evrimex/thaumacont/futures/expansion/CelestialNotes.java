/*
 * Decides what a thaumometer pointed at the sky is looking at: the sun by day, the moon in its
 * current phase by night (moon_0 is full, moon_4 new), or nothing when the player does not look
 * upward or cannot see the sky. The answer names the hint's translation key
 * "thaumacont_futures.sky.<target>".
 */
package me.evrimex.thaumacont.futures.expansion;

import me.evrimex.thaumacont.futures.api.CelestialScanning;

import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.player.Player;

public final class CelestialNotes {
    /** Pitch at or below which the player counts as looking at the sky (negative is upward). */
    private static final float UPWARD = -45f;

    public static String target(Player player) {
        var level = player.m_9236_();
        if (CelestialScanning.suppressed() || player.m_146909_() > UPWARD
                || !level.m_45527_(BlockPos.m_274446_(player.m_146892_()))) return null;
        long time = level.m_46468_() % 24000L;
        boolean day = time < 12300L || time > 23850L;
        return day ? "sun" : "moon_" + level.m_46941_();
    }

    private CelestialNotes() {}
}

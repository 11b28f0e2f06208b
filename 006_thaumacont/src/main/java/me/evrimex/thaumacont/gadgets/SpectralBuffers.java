/*
 * Whether a player sees spectral things: a head piece enchanted with unveiling lets its wearer see
 * spectral-cloaked players and hidden gear.
 */
package me.evrimex.thaumacont.gadgets;

import net.minecraft.world.entity.EquipmentSlot;
import net.minecraft.world.entity.player.Player;

public final class SpectralBuffers {
    public static boolean unveiling(Player viewer) {
        return viewer != null && WGMagic.level(viewer.m_6844_(EquipmentSlot.HEAD), "unveiling") > 0;
    }

    private SpectralBuffers() {}
}

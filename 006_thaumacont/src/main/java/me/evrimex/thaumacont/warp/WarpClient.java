/*
 * The client's side of the warp events: a "sound" visual plays a whisper at its position for each
 * of its steps and tells the server each one was heard (one step of the ears event); a "blood" visual drips blood around its
 * position; a blink shows a puff where the blinking player stood.
 */
package me.evrimex.thaumacont.warp;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.sounds.SoundEvents;
import net.minecraft.sounds.SoundSource;

public final class WarpClient {
    public static void accept(WarpNetwork.Visual message) {
        var level = Minecraft.m_91087_() == null ? null : Minecraft.m_91087_().f_91073_;
        double x = message.pos.m_123341_() + 0.5, y = message.pos.m_123342_() + 1, z = message.pos.m_123343_() + 0.5;
        switch (message.action) {
            case "sound" -> {
                for (int i = 0; i < message.amount; i++) {
                    if (level != null) level.m_7785_(x, y, z, SoundEvents.f_11874_, SoundSource.AMBIENT, 1, 0.5F, false);
                    WarpNetwork.heard();
                }
            }
            case "blood" -> {
                if (level != null) for (int i = 0; i < 8 * message.amount; i++)
                    level.m_7106_(ParticleTypes.f_123762_, x + level.f_46441_.m_188583_() * 0.5, y + 1, z + level.f_46441_.m_188583_() * 0.5, 0, -0.1, 0);
            }
            default -> { }
        }
    }

    public static void blink(WarpNetwork.Blink message) {
        var level = Minecraft.m_91087_() == null ? null : Minecraft.m_91087_().f_91073_;
        if (level != null) for (int i = 0; i < 16; i++) level.m_7106_(ParticleTypes.f_123813_, message.x(), message.y() + 1, message.z(), 0, 0, 0);
    }

    private WarpClient() {}
}

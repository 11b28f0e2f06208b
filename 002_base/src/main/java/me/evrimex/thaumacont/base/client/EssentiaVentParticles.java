/*
 * Puffs of essentia vapour from vents: a soft coloured cloud that drifts with the given motion,
 * slows, grows and fades out. The motion may be given in blocks per tick or, in the boiler's
 * form, in sixteenths of a block per tick.
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class EssentiaVentParticles {
    private static final ResourceLocation VAPOUR = ResourceLocation.parse("minecraft:block/white_concrete");

    private EssentiaVentParticles() {
    }

    /** A puff whose motion is in sixteenths of a block per tick, at the default size. */
    public static void emit(Level level, double x, double y, double z, float dx, float dy, float dz, int color) {
        emit(level, x, y, z, dx / 16.0, dy / 16.0, dz / 16.0, color, 1F);
    }

    /** A puff with motion in blocks per tick and a size factor. */
    public static void emit(Level level, double x, double y, double z, double dx, double dy, double dz, int color, float scale) {
        if (level instanceof ClientLevel client) Minecraft.m_91087_().f_91061_.m_107344_(new Vapour(client, x, y, z, dx, dy, dz, color, scale));
    }

    private static final class Vapour extends TextureSheetParticle {
        private final float baseSize;

        Vapour(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, int color, float scale) {
            super(level, x, y, z, dx, dy, dz);
            m_108337_(Minecraft.m_91087_().m_91258_(TextureAtlas.f_118259_).apply(VAPOUR));
            f_107215_ = dx;
            f_107216_ = dy;
            f_107217_ = dz;
            f_107227_ = (color >> 16 & 255) / 255F;
            f_107228_ = (color >> 8 & 255) / 255F;
            f_107229_ = (color & 255) / 255F;
            f_107225_ = 20 + f_107223_.m_188503_(10);
            f_107226_ = 0;
            baseSize = 0.15F * scale;
            f_107663_ = baseSize;
        }

        @Override
        public void m_5989_() {
            super.m_5989_();
            float life = (float) f_107224_ / f_107225_;
            f_107663_ = baseSize * (1 + life);
            f_107230_ = 0.6F * (1 - life);
        }

        @Override
        public ParticleRenderType m_7556_() {
            return ParticleRenderType.f_107429_;
        }
    }
}

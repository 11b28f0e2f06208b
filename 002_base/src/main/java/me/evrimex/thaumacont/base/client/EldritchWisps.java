/*
 * The floating runes of eldritch effects: a glyph spark in the given colour that lives for the
 * given number of ticks and falls with the given gravity (negative values rise).
 */
package me.evrimex.thaumacont.base.client;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.client.renderer.texture.TextureAtlas;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;

public final class EldritchWisps {
    /**
     * Looked up in the block atlas at 191, so this is an atlas sprite name, not a texture file
     * path.
     */
    private static final ResourceLocation RUNE = ResourceLocation.parse("minecraft:block/enchanting_table_top");

    private EldritchWisps() {
    }

    public static void rune(Level level, double x, double y, double z, float red, float green, float blue, int life, float gravity) {
        // For any level that is not a ClientLevel the call does nothing, so callers need not check
        // which side they run on.
        if (level instanceof ClientLevel client) Minecraft.m_91087_().f_91061_.m_107344_(new Rune(client, x, y, z, red, green, blue, life, gravity));
    }

    private static final class Rune extends TextureSheetParticle {
        Rune(ClientLevel level, double x, double y, double z, float red, float green, float blue, int life, float gravity) {
            super(level, x, y, z, 0, 0, 0);
            m_108337_(Minecraft.m_91087_().m_91258_(TextureAtlas.f_118259_).apply(RUNE));
            // The three fields are set to zero after the super call, so the rune starts at rest
            // whatever the base constructor put there.
            f_107215_ = f_107216_ = f_107217_ = 0;
            f_107227_ = red;
            f_107228_ = green;
            f_107229_ = blue;
            // Clamped to at least 1, so the division at 204 never divides by zero; a life of 0 or
            // -5 becomes 1.
            f_107225_ = Math.max(1, life);
            f_107226_ = gravity;
            f_107663_ = 0.1F;
        }

        @Override
        public void m_5989_() {
            super.m_5989_();
            // This value falls linearly as f_107224_ goes from 0 up to f_107225_: with a life of
            // 40, a value of 10 gives 0.75 and 40 gives 0.
            f_107230_ = 1F - (float) f_107224_ / f_107225_;
        }

        @Override
        public ParticleRenderType m_7556_() {
            return ParticleRenderType.f_107429_;
        }
    }
}

/*
 * Spawns client-only slime particles around an entity in three patterns. One is a ring at random
 * heights along the body. Another is a ring at the bounding box's mid-height, widened by slime
 * size. The last is a burst at the feet that also throws debris from the block underneath. Each
 * entry point does nothing unless the entity's level is a ClientLevel, and hands its particles to
 * the client particle engine. Fragment is a textured particle cut from a random quarter-square of
 * an item's sprite. It is tinted by a type code and shrinks and fades linearly to nothing over a
 * random lifetime.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.VertexConsumer;

import net.minecraft.client.Camera;
import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TerrainParticle;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.block.state.BlockState;

public class ThaumicSlimeParticles {

    private ThaumicSlimeParticles() {
    }

    public static void sploosh(Entity entity, int amount) {
        if (!(entity.m_9236_() instanceof ClientLevel level)) return;
        for (int i = 0; i < amount; i++) {
            // The angle is uniform over a full circle and the distance runs 0.5 to 1 block; sin
            // feeds x and cos feeds z to place points on a ring. The true flag selects the
            // two-tone bubble colouring.
            float ang = level.f_46441_.m_188501_() * 3.1415927f * 2f;
            float dist = level.f_46441_.m_188501_() * 0.5f + 0.5f;
            Minecraft.m_91087_().f_91061_.m_107344_(new Fragment(level,
                    entity.m_20185_() + (Math.sin(ang) * dist),
                    entity.m_20186_() + level.f_46441_.m_188501_() * entity.m_20206_(),
                    entity.m_20189_() + (Math.cos(ang) * dist), true));
        }
    }

    public static void spawn(Entity entity, int size, int amount) {
        if (!(entity.m_9236_() instanceof ClientLevel level)) return;
        for (int i = 0; i < amount; i++) {
            float ang = level.f_46441_.m_188501_() * 3.1415927f * 2f;
            // Ring radius grows with size. Size 4 gives 1 to 2 blocks from the centre, at the
            // bounding box's vertical midpoint.
            float dist = (level.f_46441_.m_188501_() * 0.5f + 0.5f) * size * 0.5f;
            Minecraft.m_91087_().f_91061_.m_107344_(new Fragment(level,
                    entity.m_20185_() + (Math.sin(ang) * dist),
                    (entity.m_20191_().f_82289_ + entity.m_20191_().f_82292_) / 2d,
                    entity.m_20189_() + (Math.cos(ang) * dist)));
        }
    }

    public static void tentacleArise(Entity entity) {
        if (!(entity.m_9236_() instanceof ClientLevel level)) return;
        BlockPos below = entity.m_20183_().m_7495_();
        BlockState belowState = level.m_8055_(below);
        float height = entity.m_20206_();
        // The loop runs for each integer below twice the height, so height 1.5 gives three passes.
        // The angle spans height times pi, not a full circle, so a height-1 entity gets a half
        // ring.
        for (int i = 0; i < 2f * height; i++) {
            float ang = level.f_46441_.m_188501_() * 3.1415927f * height;
            float dist = height * 0.25f * (level.f_46441_.m_188501_() * 0.5f + 0.5f);
            Minecraft.m_91087_().f_91061_.m_107344_(new Fragment(level,
                    entity.m_20185_() + (Math.sin(ang) * dist),
                    entity.m_20186_(),
                    entity.m_20189_() + (Math.cos(ang) * dist), 2));
            // Debris is added only when m_60795_ is false for the state below. Each debris
            // particle takes its own random spot on the same arc with zero starting velocity.
            if (!belowState.m_60795_()) {
                ang = level.f_46441_.m_188501_() * 3.1415927f * height;
                dist = height * 0.25f * (level.f_46441_.m_188501_() * 0.5f + 0.5f);
                TerrainParticle particle = new TerrainParticle(level,
                        entity.m_20185_() + (Math.sin(ang) * dist),
                        entity.m_20186_(),
                        entity.m_20189_() + (Math.cos(ang) * dist),
                        0, 0, 0, belowState, below);
                Minecraft.m_91087_().f_91061_.m_107344_(particle);
            }
        }
    }

    private static class Fragment extends TextureSheetParticle {
        /**
         * Alpha set by the type code, kept so the fade always scales from the starting value.
         */
        private final float initialAlpha;
        /**
         * Random offsets in [0, 3) that pick which quarter-square of the sprite this particle
         * shows.
         */
        private final float u, v;

        Fragment(ClientLevel level, double x, double y, double z) {
            this(level, x, y, z, false);
        }

        Fragment(ClientLevel level, double x, double y, double z, boolean bubble) {
            this(level, x, y, z, bubble ? 1 : 0);
        }

        Fragment(ClientLevel level, double x, double y, double z, int type) {
            super(level, x, y, z, 0f, 0f, 0f);
            // Takes the particle sprite from the item model of that stack, so the fragment looks
            // like a piece of it.
            m_108337_(Minecraft.m_91087_().m_91291_().m_115103_().m_109406_(new ItemStack(Items.f_42518_)).m_6160_());
            u = this.f_107223_.m_188501_() * 3;
            v = this.f_107223_.m_188501_() * 3;
            f_107227_ = 0.7f;
            f_107228_ = 0f;
            f_107229_ = 1f;
            f_107230_ = .4f;
            f_107226_ = 1f;
            // Halves the default quad size before the per-frame shrink in m_5902_ applies.
            f_107663_ *= 0.5f;
            // Type 1 picks one of two tints at random with matching alphas of 0.4 or 0.6. Type 2
            // is a fixed greyish tint at 0.5 alpha.
            if (type == 1) {
                boolean r = level.f_46441_.m_188499_();
                f_107227_ = r ? 0.6f : 0.3f;
                f_107229_ = 0.3f;
                f_107230_ = r ? 0.4f : 0.6f;
            }
            if (type == 2) {
                f_107227_ = 0.4f;
                f_107229_ = 0.4f;
                f_107230_ = 0.5f;
            }
            initialAlpha = f_107230_;
            // Lifetime is 66 divided by a value in [0.1, 1), giving about 66 to 660 ticks. A draw
            // of 0 gives 660 and a draw near 1 gives about 66.
            f_107225_ = (int) (66f / (level.f_46441_.m_188501_() * 0.9f + 0.1f));
        }

        @Override
        public ParticleRenderType m_7556_() {
            return ParticleRenderType.f_107429_;
        }

        @Override
        protected float m_5970_() {
            // Sprite coordinates run 0 to 16. u*4 lies in [0, 12), so each edge pair marks a
            // 4-pixel window, one quarter of the sprite's width; the v methods do the same
            // vertically.
            return f_108321_.m_118367_(u * 4);
        }

        @Override
        protected float m_5952_() {
            return f_108321_.m_118367_((u + 1) * 4);
        }

        @Override
        protected float m_5951_() {
            return f_108321_.m_118393_(v * 4);
        }

        @Override
        protected float m_5950_() {
            return f_108321_.m_118393_((v + 1) * 4);
        }

        @Override
        public float m_5902_(float pct) {
            // Size falls linearly with age and reaches zero at the end of the lifetime.
            return f_107663_ * (1f - (float) f_107224_ / f_107225_);
        }

        @Override
        public void m_5744_(VertexConsumer buffer, Camera camera, float partial) {
            // fade out over the particle's lifetime
            f_107230_ = initialAlpha * (1f - (float) f_107224_ / f_107225_);
            // Alpha is updated before the superclass builds the quad so that this frame's vertices
            // use the faded value.
            super.m_5744_(buffer, camera, partial);
        }

    }
}

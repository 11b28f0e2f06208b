/*
 * Client visuals of foci, nodes and crystals. quad writes one camera-facing square into a vertex
 * consumer, the drawing call the node, banner, ward and harness renderers share. The sparkle
 * methods hand short-lived coloured sparks to the particle engine: a ring of sparks around a
 * block, a single blue spark, or a crystal's spark in its shard colour. receive plays a focus
 * effect sent by the server in the current dimension: lightning and node zaps become a trail of
 * sparks from one point to the other, warp events and relief a burst around the start point, and
 * mist a slow cloud along the line; the packet's seed makes every client place them alike.
 */
package me.evrimex.thaumacont.base.client;

import java.util.Random;

import com.mojang.blaze3d.vertex.VertexConsumer;

import me.evrimex.thaumacont.base.content.ShardType;
import me.evrimex.thaumacont.base.network.FocusEffectPacket;

import net.minecraft.client.Minecraft;
import net.minecraft.client.multiplayer.ClientLevel;
import net.minecraft.client.particle.ParticleRenderType;
import net.minecraft.client.particle.TextureSheetParticle;
import net.minecraft.core.BlockPos;
import net.minecraft.network.Connection;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

import org.joml.Matrix4f;

public final class ClientFocusEffects {
    private static final ResourceLocation SPARK = ResourceLocation.parse("minecraft:block/white_concrete");

    private ClientFocusEffects() {
    }

    /**
     * A square of half-size size centred on the origin of matrix, textured from (u0, v0) at its
     * lower-left corner to (u1, v1) at its upper-right, with full-bright normals facing +z.
     */
    public static void quad(VertexConsumer consumer, Matrix4f matrix, float size, float u0, float v0, float u1, float v1,
            float red, float green, float blue, float alpha, int light) {
        consumer.m_252986_(matrix, -size, -size, 0).m_85950_(red, green, blue, alpha).m_7421_(u0, v0).m_85969_(light).m_5601_(0, 0, 1).m_5752_();
        consumer.m_252986_(matrix, size, -size, 0).m_85950_(red, green, blue, alpha).m_7421_(u1, v0).m_85969_(light).m_5601_(0, 0, 1).m_5752_();
        consumer.m_252986_(matrix, size, size, 0).m_85950_(red, green, blue, alpha).m_7421_(u1, v1).m_85969_(light).m_5601_(0, 0, 1).m_5752_();
        consumer.m_252986_(matrix, -size, size, 0).m_85950_(red, green, blue, alpha).m_7421_(u0, v1).m_85969_(light).m_5601_(0, 0, 1).m_5752_();
    }

    /** Eight sparks of the colour on the faces of the block at pos. */
    public static void blockSparkle(Level level, BlockPos pos, int color) {
        if (!(level instanceof ClientLevel client)) return;
        for (int i = 0; i < 8; i++)
            spark(client, pos.m_123341_() + client.f_46441_.m_188500_(), pos.m_123342_() + client.f_46441_.m_188500_(),
                    pos.m_123343_() + client.f_46441_.m_188500_(), 0, 0.01, 0, color, 12);
    }

    /** One blue spark at a point. */
    public static void blueSparkle(Level level, Vec3 at) {
        if (level instanceof ClientLevel client) spark(client, at.f_82479_, at.f_82480_, at.f_82481_, 0, 0, 0, 0x3366FF, 10);
    }

    /** A rising spark in the crystal's shard colour. */
    public static void crystalSpark(Level level, BlockPos pos, ShardType type) {
        if (!(level instanceof ClientLevel client)) return;
        spark(client, pos.m_123341_() + 0.2 + client.f_46441_.m_188500_() * 0.6, pos.m_123342_() + 0.2 + client.f_46441_.m_188500_() * 0.6,
                pos.m_123343_() + 0.2 + client.f_46441_.m_188500_() * 0.6, 0, 0.02, 0, type.tint(), 20);
    }

    public static void receive(FocusEffectPacket packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        ClientLevel level = minecraft.f_91073_;
        if (level == null || minecraft.m_91403_() == null || minecraft.m_91403_().m_104910_() != source
                || !level.m_46472_().m_135782_().equals(packet.dimension())) return;
        Random random = new Random(packet.seed());
        Vec3 from = packet.from(), to = packet.to();
        switch (packet.kind()) {
            case LIGHTNING, NODE_ZAP -> {
                int color = packet.kind() == FocusEffectPacket.Kind.LIGHTNING ? 0xCCCCFF : 0xFFAAFF;
                int steps = Math.max(2, (int) (from.m_82554_(to) * 4));
                for (int i = 0; i <= steps; i++) {
                    Vec3 point = from.m_82549_(to.m_82546_(from).m_82490_(i / (double) steps));
                    double jitter = 0.15 * packet.strength();
                    spark(level, point.f_82479_ + random.nextGaussian() * jitter, point.f_82480_ + random.nextGaussian() * jitter,
                            point.f_82481_ + random.nextGaussian() * jitter, 0, 0, 0, color, 6);
                }
            }
            case WARP_EVENT, WARP_RELIEF -> {
                int color = packet.kind() == FocusEffectPacket.Kind.WARP_EVENT ? 0x660066 : 0xFFFFFF;
                for (int i = 0; i < 24; i++)
                    spark(level, from.f_82479_, from.f_82480_ + 1, from.f_82481_, random.nextGaussian() * 0.1,
                            random.nextGaussian() * 0.1, random.nextGaussian() * 0.1, color, 20);
            }
            case MIST_LONG -> {
                for (int i = 0; i < 16; i++) {
                    Vec3 point = from.m_82549_(to.m_82546_(from).m_82490_(random.nextDouble()));
                    spark(level, point.f_82479_, point.f_82480_, point.f_82481_, 0, 0.005, 0, 0x8855AA, 60);
                }
            }
        }
    }

    private static void spark(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, int color, int lifetime) {
        Minecraft.m_91087_().f_91061_.m_107344_(new Spark(level, x, y, z, dx, dy, dz, color, lifetime));
    }

    /** A small glowing spark that drifts and fades over its lifetime. */
    private static final class Spark extends TextureSheetParticle {
        Spark(ClientLevel level, double x, double y, double z, double dx, double dy, double dz, int color, int lifetime) {
            super(level, x, y, z, dx, dy, dz);
            m_108337_(Minecraft.m_91087_().m_91258_(net.minecraft.client.renderer.texture.TextureAtlas.f_118259_).apply(SPARK));
            f_107215_ = dx;
            f_107216_ = dy;
            f_107217_ = dz;
            f_107227_ = (color >> 16 & 255) / 255F;
            f_107228_ = (color >> 8 & 255) / 255F;
            f_107229_ = (color & 255) / 255F;
            f_107225_ = lifetime;
            f_107226_ = 0;
            f_107663_ = 0.1F;
        }

        @Override
        public void m_5989_() {
            super.m_5989_();
            f_107230_ = 1F - (float) f_107224_ / f_107225_;
        }

        @Override
        public ParticleRenderType m_7556_() {
            return ParticleRenderType.f_107429_;
        }

        @Override
        public int m_6355_(float partialTick) {
            return 240;
        }
    }
}

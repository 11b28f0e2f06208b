/*
 * The streams that flow into an infusion altar's runic matrix while it crafts: from every
 * recorded source, a pedestal's item or a jar's essentia, motes drift from the source toward the
 * matrix in the source's colour, a few each tick. The same stream can be shown between any two
 * points for other blocks' effects, and for essentia the server reports drawn between blocks.
 */
package me.evrimex.thaumacont.base.client;

import me.evrimex.thaumacont.base.content.InfusionMatrixBlockEntity;
import me.evrimex.thaumacont.base.network.EssentiaSourcePacket;

import net.minecraft.client.Minecraft;
import net.minecraft.network.Connection;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class InfusionIntakeEffects {
    /** Ticks a mote takes from its source to the matrix. */
    private static final int FLIGHT = 20;

    private InfusionIntakeEffects() {
    }

    public static void emit(InfusionMatrixBlockEntity matrix) {
        Level level = matrix.m_58904_();
        if (level == null) return;
        Vec3 target = Vec3.m_82512_(matrix.m_58899_());
        for (InfusionMatrixBlockEntity.Source source : matrix.sources()) {
            Entity entity = source.entityId() >= 0 ? level.m_6815_(source.entityId()) : null;
            Vec3 from = entity != null ? entity.m_20182_().m_82520_(0, entity.m_20206_() / 2, 0) : Vec3.m_82512_(source.position());
            stream(level, from, target, source.color(), source.essentia() ? 0.6F : 0.3F);
        }
    }

    /** Essentia that the server reports moving from a source block to a consuming block. */
    public static void receive(EssentiaSourcePacket packet, Connection source) {
        Minecraft minecraft = Minecraft.m_91087_();
        if (minecraft.f_91073_ == null || minecraft.m_91403_() == null || minecraft.m_91403_().m_104910_() != source) return;
        for (int i = 0; i < 4; i++) stream(minecraft.f_91073_, Vec3.m_82512_(packet.from()), Vec3.m_82512_(packet.to()), packet.color(), 0.6F);
    }

    /** A stream between two points; item streams are thinner than essentia streams. */
    public static void external(Vec3 from, Vec3 to, int color, float scale, boolean item) {
        Level level = Minecraft.m_91087_().f_91073_;
        if (level != null) stream(level, from, to, color, scale * (item ? 0.5F : 1F));
    }

    private static void stream(Level level, Vec3 from, Vec3 to, int color, float scale) {
        Vec3 velocity = to.m_82546_(from).m_82490_(1.0 / FLIGHT);
        EssentiaVentParticles.emit(level, from.f_82479_, from.f_82480_, from.f_82481_, velocity.f_82479_, velocity.f_82480_, velocity.f_82481_, color, scale);
    }
}

/*
 * The client end of the essentia transceiver's Transfer message: each hop it receives becomes a
 * short-lived trail of particles in the essentia's colour, drawn from source to destination while
 * the player is in the message's dimension.
 */
package me.evrimex.thaumacont.futures.expansion;

import net.minecraft.client.Minecraft;
import net.minecraft.core.particles.DustParticleOptions;
import net.minecraft.network.Connection;
import net.minecraft.world.phys.Vec3;
import org.joml.Vector3f;

public final class EssentiaTrails {
    /** Particles per block of distance between the two ends. */
    private static final int DENSITY = 4;

    public static void receive(ExpansionNetwork.Transfer transfer, Connection connection) {
        var level = Minecraft.m_91087_().f_91073_;
        if (level == null || !level.m_46472_().m_135782_().equals(transfer.dimension())) return;
        Vec3 from = Vec3.m_82512_(transfer.source());
        Vec3 to = Vec3.m_82512_(transfer.destination());
        int color = transfer.color();
        var dust = new DustParticleOptions(new Vector3f((color >> 16 & 255) / 255f, (color >> 8 & 255) / 255f, (color & 255) / 255f), 0.6f);
        int steps = Math.max(1, (int) (from.m_82554_(to) * DENSITY));
        for (int i = 0; i <= steps; i++) {
            Vec3 at = from.m_165921_(to, i / (double) steps);
            level.m_7106_(dust, at.f_82479_, at.f_82480_, at.f_82481_, 0, 0, 0);
        }
    }

    private EssentiaTrails() {}
}

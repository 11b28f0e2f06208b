/*
 * The particle the add-on's foci leave where they strike, and the helper that shows it there.
 */
package me.evrimex.thaumacont.horizons.focus;

import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.core.particles.ParticleType;
import net.minecraft.core.particles.SimpleParticleType;
import net.minecraft.core.registries.Registries;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.registries.DeferredRegister;
import net.minecraftforge.registries.RegistryObject;

/**
 * Holds the deferred register for the add-on's particle types and its single entry, impact, plus a
 * helper that spawns that particle at a point. IMPACT.get() resolves only after PARTICLES has been
 * registered on the mod event bus.
 */
public final class FocusImpactEffects {
    public static final DeferredRegister<ParticleType<?>> PARTICLES = DeferredRegister.create(Registries.f_256890_, Horizons.ID);
    /**
     * false is passed to the SimpleParticleType constructor.
     */
    public static final RegistryObject<SimpleParticleType> IMPACT = PARTICLES.register("impact", () -> new SimpleParticleType(false));

    private FocusImpactEffects() {}

    public static void impact(Level level, Vec3 at) {
        // Does nothing unless level is a ServerLevel, so callers may call it on either side; it
        // passes a count of 8, offsets of 0.2 on each axis and 0.05 as the last value.
        if (level instanceof ServerLevel server) server.m_8767_(IMPACT.get(), at.f_82479_, at.f_82480_, at.f_82481_, 8, 0.2, 0.2, 0.2, 0.05);
    }
}

/*
 * Shared effects of the relics: a notification sent to a player's screen, a sound played for
 * everyone near a point, a burst of sparkles, the test for the Outer Lands, and paying a relic's
 * vis costs from the wands a player carries.
 */
package me.evrimex.thaumacont.relics;

import java.util.LinkedHashMap;
import java.util.List;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.TCEldritch;
import me.evrimex.thaumacont.base.content.WandInventory;

import net.minecraft.core.particles.ParticleTypes;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.sounds.SoundEvent;
import net.minecraft.sounds.SoundSource;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.Vec3;

public final class Relics {
    /** The aspects of a relic's six costs, in Relic's order. */
    private static final List<String> PRIMALS = List.of("aer", "terra", "ignis", "aqua", "ordo", "perditio");

    private Relics() {
    }

    public static void notify(ServerPlayer player, String key) {
        RelicsNetwork.notify(player, key);
    }

    public static void sound(Level level, Vec3 pos, SoundEvent sound, float volume, float pitch) {
        level.m_6263_(null, pos.f_82479_, pos.f_82480_, pos.f_82481_, sound, SoundSource.PLAYERS, volume, pitch);
    }

    public static void burst(Level level, Vec3 pos) {
        if (level instanceof ServerLevel server) {
            server.m_8767_(ParticleTypes.f_123813_, pos.f_82479_, pos.f_82480_ + 1.0, pos.f_82481_, 24, 0.5, 0.5, 0.5, 0.1);
        }
    }

    /** True in the Outer Lands, where the eldritch spell hits harder. */
    public static boolean outer(Level level) {
        return level.m_46472_().equals(TCEldritch.OUTER_LANDS);
    }

    /**
     * Pays the relic's costs, scaled by its multiplier, from one carried wand; false, with nothing
     * spent, when no wand holds them all.
     */
    static boolean pay(ServerPlayer player, Relic relic) {
        double mult = relic.multiplier.isEmpty() ? 1.0 : RelicsConfig.value(relic.multiplier);
        int[] costs = relic.costs();
        var centivis = new LinkedHashMap<Aspect, Integer>();
        for (int i = 0; i < costs.length; i++) {
            int amount = (int) Math.round(costs[i] * mult);
            if (amount > 0) centivis.put(TCAspects.catalog().require(PRIMALS.get(i)), amount);
        }
        return centivis.isEmpty() || WandInventory.consume(player, centivis);
    }
}

/*
 * Flux that escaped from a device and has not settled yet. A device that loses essentia (a
 * crucible boiling over, a broken jar, a failed infusion) calls spill with the amount; every ten
 * ticks each pending spill in a level settles one part: a block of flux goo on the nearest free
 * ground within two blocks, or flux gas in the air when no ground is free, until its amount is
 * used up or nowhere is left to put it.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceKey;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.Level;
import net.minecraftforge.event.TickEvent;

public final class FluxSpills {
    private static final class Spill {
        final BlockPos pos;
        int amount;

        Spill(BlockPos pos, int amount) {
            this.pos = pos;
            this.amount = amount;
        }
    }

    private static final Map<ResourceKey<Level>, List<Spill>> PENDING = new HashMap<>();

    private FluxSpills() {}

    public static synchronized void spill(ServerLevel level, BlockPos pos, int amount) {
        if (amount > 0) PENDING.computeIfAbsent(level.m_46472_(), key -> new ArrayList<>()).add(new Spill(pos.m_7949_(), amount));
    }

    public static synchronized int pending(ServerLevel level) {
        return PENDING.getOrDefault(level.m_46472_(), List.of()).stream().mapToInt(spill -> spill.amount).sum();
    }

    public static void tick(TickEvent.LevelTickEvent event) {
        if (event.phase != TickEvent.Phase.END || !(event.level instanceof ServerLevel level) || level.m_46467_() % 10 != 0) return;
        synchronized (FluxSpills.class) {
            List<Spill> spills = PENDING.get(level.m_46472_());
            if (spills == null) return;
            spills.removeIf(spill -> !level.m_46805_(spill.pos) || !settle(level, spill));
            if (spills.isEmpty()) PENDING.remove(level.m_46472_());
        }
    }

    /** Settles one part of the spill; false once it is used up or has no room left. */
    private static boolean settle(ServerLevel level, Spill spill) {
        BlockPos gas = null;
        for (int r = 0; r <= 2; r++) for (int dx = -r; dx <= r; dx++) for (int dy = -r; dy <= r; dy++) for (int dz = -r; dz <= r; dz++) {
            BlockPos pos = spill.pos.m_7918_(dx, dy, dz);
            if (!level.m_46859_(pos)) continue;
            if (!level.m_46859_(pos.m_7495_())) {
                level.m_46597_(pos, TCArcane.FLUX_GOO.get().m_49966_());
                return --spill.amount > 0;
            }
            if (gas == null) gas = pos;
        }
        if (gas == null) return false;
        level.m_46597_(gas, TCArcane.FLUX_GAS.get().m_49966_());
        return --spill.amount > 0;
    }
}

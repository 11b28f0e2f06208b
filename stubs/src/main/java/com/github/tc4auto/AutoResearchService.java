// Stand-in for TC4AutoResearch's AutoResearchService: starts a solve of the note in a player's research table; this stand-in has no solver, so each job ends at once, unsolved; called members only.
package com.github.tc4auto;

import java.util.UUID;

import com.github.tc4auto.service.JobExecutor;
import com.github.tc4auto.service.SolveScheduler;

import net.minecraft.server.level.ServerPlayer;

public final class AutoResearchService {
    private static final SolveScheduler SCHEDULER = new SolveScheduler();
    private static final JobExecutor EXECUTOR = new JobExecutor();

    private AutoResearchService() {}

    /** False while the player already has a solve queued or running. */
    public static boolean start(ServerPlayer player) {
        UUID id = player.m_20148_();
        if (SCHEDULER.isBusy(id) || EXECUTOR.isRunning(id)) return false;
        SCHEDULER.queue(id);
        EXECUTOR.run(id, SCHEDULER);
        return true;
    }

    public static void evictPlayer(UUID id) {
        SCHEDULER.cancel(id);
        EXECUTOR.cancel(id);
    }
}

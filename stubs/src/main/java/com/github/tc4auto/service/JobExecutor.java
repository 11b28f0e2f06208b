// Stand-in for TC4AutoResearch's JobExecutor: runs queued solves; with no solver in the stand-in, a job ends as soon as it runs, leaving the note as it was; called members only.
package com.github.tc4auto.service;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class JobExecutor {
    private final Set<UUID> running = ConcurrentHashMap.newKeySet();

    public boolean isRunning(UUID id) { return running.contains(id); }

    /** Runs the player's queued solve to its end. */
    public void run(UUID id, SolveScheduler scheduler) {
        if (!scheduler.take(id)) return;
        running.add(id);
        running.remove(id);
    }

    public void cancel(UUID id) { running.remove(id); }

    /** One queued solve; a target of the legacy research type mixins, with no members called. */
    public static final class Job {}
}

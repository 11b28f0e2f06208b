// Stand-in for TC4AutoResearch's SolveScheduler: the players whose solve waits to run; called members only.
package com.github.tc4auto.service;

import java.util.Set;
import java.util.UUID;
import java.util.concurrent.ConcurrentHashMap;

public final class SolveScheduler {
    private final Set<UUID> queued = ConcurrentHashMap.newKeySet();

    public boolean isBusy(UUID id) { return queued.contains(id); }

    public void queue(UUID id) { queued.add(id); }

    /** Takes the player's queued solve; false when there was none. */
    public boolean take(UUID id) { return queued.remove(id); }

    public void cancel(UUID id) { queued.remove(id); }
}

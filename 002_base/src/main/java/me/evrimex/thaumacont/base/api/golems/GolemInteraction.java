/*
 * The golem work host whose action is running on this thread, so that a block an action touches
 * (a crank, a machine) can tell that a golem is using it.
 */
package me.evrimex.thaumacont.base.api.golems;

import java.util.Optional;

import me.evrimex.thaumacont.base.content.GolemWorkHost;

public final class GolemInteraction {
    private static final ThreadLocal<GolemWorkHost> CURRENT = new ThreadLocal<>();

    private GolemInteraction() {}

    public static Optional<GolemWorkHost> current() { return Optional.ofNullable(CURRENT.get()); }

    /** Runs an action as the host's. */
    public static void run(GolemWorkHost host, Runnable action) {
        GolemWorkHost previous = CURRENT.get();
        CURRENT.set(host);
        try {
            action.run();
        } finally {
            if (previous == null) CURRENT.remove();
            else CURRENT.set(previous);
        }
    }
}

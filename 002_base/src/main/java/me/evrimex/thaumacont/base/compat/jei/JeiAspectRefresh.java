/*
 * Holds at most one callback for tick to run; watch replaces any earlier callback, and clear
 * removes it so that tick does nothing.
 */
package me.evrimex.thaumacont.base.compat.jei;

public final class JeiAspectRefresh {

    private static Runnable refresh;

    public static void watch(Runnable update) { refresh = update; }

    public static void tick() {
        if (refresh != null) refresh.run();
    }

    public static void clear() { refresh = null; }

    private JeiAspectRefresh() {}
}

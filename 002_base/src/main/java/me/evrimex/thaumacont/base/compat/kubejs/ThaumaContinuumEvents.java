/*
 * The KubeJS event group of the core mod (ThaumaContinuumEvents in scripts).
 */
package me.evrimex.thaumacont.base.compat.kubejs;

import dev.latvian.mods.kubejs.event.EventGroup;

public final class ThaumaContinuumEvents {
    public static final EventGroup GROUP = EventGroup.of("ThaumaContinuumEvents");

    private ThaumaContinuumEvents() {}
}

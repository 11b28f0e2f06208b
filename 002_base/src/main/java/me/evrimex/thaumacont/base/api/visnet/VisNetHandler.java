/*
 * Static facade holding no state: each call goes straight to the matching VisNetwork method, so
 * network behaviour and its rules live there.
 */
package me.evrimex.thaumacont.base.api.visnet;

import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.base.content.VisNetwork;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.Level;

public class VisNetHandler {
    private VisNetHandler() {}

    public static void register(VisEndpoint endpoint) { VisNetwork.register(endpoint); }
    public static void unregister(VisEndpoint endpoint) { VisNetwork.unregister(endpoint); }
    public static void refresh(VisEndpoint endpoint) { VisNetwork.refresh(endpoint); }
    public static VisEndpoint parent(VisEndpoint endpoint) { return VisNetwork.parent(endpoint); }
    public static VisEndpoint root(VisEndpoint endpoint) { return VisNetwork.root(endpoint); }
    /**
     * Passes aspect.unwrap() to VisNetwork instead of the aspect given here; a null aspect throws
     * NullPointerException before the network is reached.
     */
    public static int consume(VisEndpoint endpoint, Aspect aspect, int amount) {
        return VisNetwork.consume(endpoint, aspect.unwrap(), amount);
    }

    /**
     * Drains by level and block position rather than through an endpoint, returning whatever
     * VisNetwork.drain reports.
     */
    public static int drainVis(Level level, BlockPos pos, Aspect aspect, int amount) {
        return VisNetwork.drain(level, pos, aspect.unwrap(), amount);
    }
}

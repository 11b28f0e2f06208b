/*
 * The vis relay network of each level. Endpoints (energized nodes as sources, relays, chargers)
 * register themselves; every change rebuilds the tree outward from the sources, each endpoint
 * taking as parent the nearest already-connected endpoint within both their ranges and in line of
 * sight (unless either sees through walls). Vis drawn by an endpoint is drained from the source at
 * the root of its branch; a device without an endpoint of its own draws through the nearest
 * connected relay within that relay's range.
 */
package me.evrimex.thaumacont.base.content;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Comparator;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.WeakHashMap;

import me.evrimex.thaumacont.base.api.visnet.VisEndpoint;
import me.evrimex.thaumacont.base.aspect.Aspect;

import net.minecraft.core.BlockPos;
import net.minecraft.world.level.ClipContext;
import net.minecraft.world.level.Level;
import net.minecraft.world.phys.HitResult;

public final class VisNetwork {
    private static final class Net { final Map<VisEndpoint.Key, VisEndpoint> endpoints = new LinkedHashMap<>(); final Map<VisEndpoint.Key, VisEndpoint> parents = new HashMap<>(); }
    private static final Map<Level, Net> NETS = new WeakHashMap<>();

    private static Net net(Level level) { return NETS.computeIfAbsent(level, key -> new Net()); }

    public static synchronized void register(VisEndpoint endpoint) { if (endpoint.level() == null) return; net(endpoint.level()).endpoints.put(endpoint.key(), endpoint); rebuild(endpoint.level()); }
    public static synchronized void unregister(VisEndpoint endpoint) {
        if (endpoint.level() == null) return;
        Net net = net(endpoint.level());
        if (net.endpoints.get(endpoint.key()) == endpoint) { net.endpoints.remove(endpoint.key()); rebuild(endpoint.level()); }
    }
    public static synchronized void refresh(VisEndpoint endpoint) { if (endpoint.level() != null) rebuild(endpoint.level()); }
    public static synchronized VisEndpoint parent(VisEndpoint endpoint) { return endpoint.level() == null ? null : net(endpoint.level()).parents.get(endpoint.key()); }
    /** The source at the top of the endpoint's branch, or null when it is cut off. */
    public static synchronized VisEndpoint root(VisEndpoint endpoint) {
        VisEndpoint at = endpoint;
        for (int steps = 0; at != null && steps < 1024; steps++) { if (at.source()) return at; at = parent(at); }
        return null;
    }

    /** Draws up to amount of the aspect for the endpoint from its branch's source; the relays on the way hear of it. */
    public static synchronized int consume(VisEndpoint endpoint, Aspect aspect, int amount) {
        VisEndpoint source = root(endpoint);
        if (source == null || amount <= 0) return 0;
        int drained = Math.max(0, Math.min(amount, source.drain(aspect, amount)));
        if (drained > 0) for (VisEndpoint at = endpoint; at != null && at != source; at = parent(at)) at.consumed(aspect, drained);
        return drained;
    }

    /** Draws vis for a device at pos through the nearest connected relay that reaches it. */
    public static synchronized int drain(Level level, BlockPos pos, Aspect aspect, int amount) {
        if (level == null || amount <= 0) return 0;
        List<VisEndpoint> near = new ArrayList<>();
        for (VisEndpoint endpoint : net(level).endpoints.values())
            if (endpoint.valid() && endpoint.relay() && endpoint.key().position().m_123331_(pos) <= (double) endpoint.range() * endpoint.range() && root(endpoint) != null) near.add(endpoint);
        near.sort(Comparator.comparingDouble(e -> e.key().position().m_123331_(pos)));
        int total = 0;
        for (VisEndpoint relay : near) {
            int got = consume(relay, aspect, amount - total);
            if (got > 0) { VisEndpoint source = root(relay); if (source != null) source.consumerDrain(pos, aspect, got); total += got; }
            if (total >= amount) break;
        }
        return total;
    }

    private static void rebuild(Level level) {
        Net net = net(level);
        net.endpoints.values().removeIf(e -> !e.valid());
        Map<VisEndpoint.Key, VisEndpoint> old = new HashMap<>(net.parents);
        net.parents.clear();
        ArrayDeque<VisEndpoint> queue = new ArrayDeque<>();
        Map<VisEndpoint.Key, Boolean> reached = new HashMap<>();
        for (VisEndpoint e : net.endpoints.values()) if (e.source()) { queue.add(e); reached.put(e.key(), true); }
        Map<VisEndpoint.Key, VisEndpoint> nearest = new HashMap<>();
        while (!queue.isEmpty()) {
            VisEndpoint from = queue.poll();
            if (from.source() || from.relay())
                for (VisEndpoint e : net.endpoints.values())
                    if (!reached.containsKey(e.key()) && linked(level, from, e) && (!nearest.containsKey(e.key()) || e.point().m_82557_(from.point()) < e.point().m_82557_(nearest.get(e.key()).point()))) nearest.put(e.key(), from);
            if (!queue.isEmpty()) continue;
            VisEndpoint pick = null;
            for (VisEndpoint e : net.endpoints.values())
                if (nearest.containsKey(e.key()) && (pick == null || e.point().m_82557_(nearest.get(e.key()).point()) < pick.point().m_82557_(nearest.get(pick.key()).point()))) pick = e;
            if (pick != null) { reached.put(pick.key(), true); net.parents.put(pick.key(), nearest.remove(pick.key())); queue.add(pick); }
        }
        for (VisEndpoint e : net.endpoints.values()) if (old.get(e.key()) != net.parents.get(e.key())) e.parentChanged(net.parents.get(e.key()));
    }

    private static boolean linked(Level level, VisEndpoint a, VisEndpoint b) {
        double range = Math.min(a.range(), b.range());
        if (a.point().m_82557_(b.point()) > range * range || !a.connectsTo(b) || !b.connectsTo(a)) return false;
        if (a.attunement() >= 0 && b.attunement() >= 0 && a.attunement() != b.attunement()) return false;
        if (a.transmitsThroughWalls() || b.transmitsThroughWalls()) return true;
        var hit = level.m_45547_(new ClipContext(a.point(), b.point(), ClipContext.Block.COLLIDER, ClipContext.Fluid.NONE, null));
        return hit.m_6662_() == HitResult.Type.MISS || hit.m_82425_().equals(b.key().position()) || hit.m_82425_().equals(a.key().position());
    }

    private VisNetwork() {
    }
}

/*
 * Lets extensions watch loaded aura nodes. Observers register with a tick interval. For one node,
 * afterTick builds a single State lazily and feeds it to each observer whose interval divides the
 * current game time. An observer's RuntimeException is logged and does not stop the rest. snapshot
 * enforces a ServerLevel and m_18695_() and throws otherwise.
 */
package me.evrimex.thaumacont.base.api.nodes;

import java.util.function.Consumer;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.server.level.ServerLevel;

import org.slf4j.LoggerFactory;

/** Post-tick node callbacks plus immutable node snapshots. */
public final class NodeObservation {
    private NodeObservation() {}

    /** Immutable facts captured from a loaded server node. */
    public record State(
            ServerLevel level,
            BlockPos position,
            String identity,
            int lock,
            int rechargeWait,
            long gameTime,
            CompoundTag saved,
            CompoundTag live
    ) {
        public State {
            position = position.m_7949_();
            saved = saved.m_6426_();
            live = live.m_6426_();
        }

        @Override public CompoundTag saved() {return saved.m_6426_();}
        @Override public CompoundTag live() {return live.m_6426_();}
    }

    private record Observer(int interval, Consumer<State> observer) {}
    private static final ExtensionRegistry<Observer> OBSERVERS = new ExtensionRegistry<>();

    /** Adds an in-memory observer for every loaded node every n server ticks. */
    public static void observeLoadedNodes(String id, int intervalTicks, Consumer<State> observer) {
        if (intervalTicks < 1) throw new IllegalArgumentException("Positive node observation interval required");
        // Every observer is registered with priority 0, so their relative order is whatever
        // ExtensionRegistry gives equal priorities.
        OBSERVERS.register(id, 0, new Observer(intervalTicks, observer));
    }

    public static State snapshot(AuraNodeBlockEntity node) {
        if (!(node.m_58904_() instanceof ServerLevel level) || !level.m_7654_().m_18695_())
            throw new IllegalStateException("Server node snapshot required");
        return new State(level, node.m_58899_(), node.nodeId(), node.lockState(), node.rechargeWaitTicks(),
                level.m_46467_(), node.m_187482_(), node.m_5995_());
    }

    public static void afterTick(AuraNodeBlockEntity node) {
        // Nodes outside a ServerLevel, or whose m_58901_() is true, are skipped silently, unlike
        // snapshot, which throws.
        if (!(node.m_58904_() instanceof ServerLevel level) || node.m_58901_()) return;
        State state = null;
        for (var entry : OBSERVERS.entries()) {
            // With interval 20, the observer runs when m_46467_() is 0, 20, 40 and so on.
            // Registration forces intervals of at least 1, so the modulo never divides by zero.
            if (level.m_46467_() % entry.value().interval() != 0L) continue;
            // Built at most once per call and only when some observer is due, so every observer in
            // one tick receives the same State.
            if (state == null) state = snapshot(node);
            try {entry.value().observer().accept(state);}
            catch (RuntimeException failure) {LoggerFactory.getLogger(NodeObservation.class).warn("Node observer failed: " + entry.id(), failure);}
        }
    }
}

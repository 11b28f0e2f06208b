/*
 * Broadcasts prospecting scan results to registered listeners. accepted builds one immutable Scan
 * and hands that same instance to every listener in registry order.
 */
package me.evrimex.thaumacont.base.api.client;

import java.util.List;
import java.util.function.Consumer;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;

import net.minecraft.core.BlockPos;
import net.minecraft.resources.ResourceLocation;

public final class ProspectingResults {
    public record Mark(int x, int y, int z, int value) {}

    public record Scan(ResourceLocation dimension, BlockPos center, List<Mark> marks) {
        public Scan {
            // center is passed through m_7949_ and marks is copied with List.copyOf, which also
            // rejects a null list or null marks.
            center = center.m_7949_();
            marks = List.copyOf(marks);
        }
    }

    private static final ExtensionRegistry<Consumer<Scan>> LISTENERS = new ExtensionRegistry<>();

    public static void register(String id, int priority, Consumer<Scan> listener) {
        LISTENERS.register(id, priority, listener);
    }

    public static void accepted(ResourceLocation dimension, BlockPos center,
            Supplier<List<Mark>> marks) {
        List<ExtensionRegistry.Entry<Consumer<Scan>>> listeners = LISTENERS.entries();
        // With no listeners the marks supplier is never called, so the work of building marks is
        // skipped.
        if (listeners.isEmpty()) return;
        Scan scan = new Scan(dimension, center, marks.get());
        for (ExtensionRegistry.Entry<Consumer<Scan>> e : listeners)
            e.value().accept(scan);
    }

    private ProspectingResults() {}
}

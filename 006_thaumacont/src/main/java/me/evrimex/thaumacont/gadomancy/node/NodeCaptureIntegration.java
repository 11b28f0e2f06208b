/*
 * Capturing a growing node in a jar: the capture planner is told that a growing node goes into a
 * growing node jar, with its growth carried as extension data.
 */
package me.evrimex.thaumacont.gadomancy.node;

import java.util.Optional;

import me.evrimex.thaumacont.base.api.nodes.NodeCaptureExtensions;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.nbt.CompoundTag;

public final class NodeCaptureIntegration {
    public static void setup() {
        NodeCaptureExtensions.register("thaumacont_gadomancy:extended_node", 0, context -> {
            if (context.sourceType() != Gadomancy.EXTENDED_NODE_BE.get()) return Optional.empty();
            CompoundTag extensions = new CompoundTag();
            extensions.m_128405_("GadomancyGrowth", context.saved().m_128451_("GadomancyGrowth"));
            return Optional.of(new NodeCaptureExtensions.Capture(Gadomancy.EXTENDED_JAR.get().m_49966_(), extensions));
        });
    }

    private NodeCaptureIntegration() {
    }
}

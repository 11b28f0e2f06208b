/*
 * Advanced node jarring: while the ADVANCED_JARRING switch is on, a node jarred out of a block
 * entity other than a plain aura node (an energized node, a node in a totem) keeps that block
 * entity's saved data in the jar under SOURCE, so nothing of it is lost in the jar.
 */
package me.evrimex.thaumacont.automagy.content;

import java.util.Optional;

import me.evrimex.thaumacont.automagy.AutomagyConfig;
import me.evrimex.thaumacont.base.api.nodes.NodeCaptureExtensions;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.nbt.CompoundTag;

public final class AdvancedNodeJarring {
    public static final String SOURCE = "thaumacont_automagy:source";

    private AdvancedNodeJarring() {
    }

    public static void register() {
        NodeCaptureExtensions.register("thaumacont_automagy:advanced_node_jarring", 0, context -> {
            if (!AutomagyConfig.ADVANCED_JARRING.get() || context.sourceType() == TCArcane.AURA_NODE_ENTITY.get())
                return Optional.empty();
            CompoundTag extensions = new CompoundTag();
            extensions.m_128365_(SOURCE, context.saved());
            return Optional.of(new NodeCaptureExtensions.Capture(TCArcane.NODE_JAR.get().m_49966_(), extensions));
        });
    }
}

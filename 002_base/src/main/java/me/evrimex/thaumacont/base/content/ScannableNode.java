/*
 * Interface for an aura node that exposes its aspect amounts, node type, optional modifier and an
 * id string for scanning.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;

/** An aura node whose aspects, type and modifier can be scanned. */
public interface ScannableNode {
    AspectAmounts aspects();

    AuraNodeType nodeType();

    /**
     * Nodes without a modifier inherit this null, so callers must allow for null here.
     */
    default AuraNodeModifier nodeModifier() {
        return null;
    }

    String nodeId();
}

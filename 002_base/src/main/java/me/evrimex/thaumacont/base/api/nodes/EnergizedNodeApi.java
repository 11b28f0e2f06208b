/*
 * Static pass-throughs that expose an energized node's permanent and effective aura as AspectList
 * wrappers and manage its device-keyed amplifiers. Every method delegates straight to the block
 * entity, with no thread or state checks of its own.
 */
package me.evrimex.thaumacont.base.api.nodes;

import java.util.UUID;

import me.evrimex.thaumacont.base.api.aspects.AspectList;
import me.evrimex.thaumacont.base.content.EnergizedNodeBlockEntity;

/** Controlled public projection for managed temporary influences. */
public class EnergizedNodeApi {
    public static AspectList permanentAura(EnergizedNodeBlockEntity node) {
        return AspectList.from(node.aura());
    }

    public static AspectList effectiveAura(EnergizedNodeBlockEntity node) {
        return AspectList.from(node.effectiveAura());
    }

    public static int activeAmplifiers(EnergizedNodeBlockEntity node) {
        return node.activeAmplifierCount();
    }

    /**
     * Unwraps the bonus and passes the device id and lifetime through unchanged, so the returned
     * boolean is whatever node.amplify reports.
     */
    public static boolean amplify(EnergizedNodeBlockEntity node, UUID device, AspectList bonus, int lifetimeTicks) {
        return node.amplify(device, bonus.unwrap(), lifetimeTicks);
    }

    public static boolean remove(EnergizedNodeBlockEntity node, UUID device) {
        return node.removeAmplifier(device);
    }

    public static void clear(EnergizedNodeBlockEntity node) {
        node.clearAmplifiers();
    }
}

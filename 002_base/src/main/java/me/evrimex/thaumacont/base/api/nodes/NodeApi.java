/*
 * Facade over AuraNodeBlockEntity for node tooling. Reads return AspectList wrappers or a Snapshot
 * record. Edits, influence changes and charge moves first go through check, which rejects nodes
 * that fail its level and position tests and expires old influences. Influence values are
 * validated when constructed and stored per device ResourceLocation with a lifetime. insert and
 * extract clamp the request to free capacity or stored charge and change nothing when simulate is
 * true.
 */
package me.evrimex.thaumacont.base.api.nodes;

import java.util.Objects;

import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.base.api.aspects.AspectList;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeModifier;
import me.evrimex.thaumacont.base.content.AuraNodeType;

import net.minecraft.resources.ResourceLocation;

/** Controlled projection for aura-node tooling. */
public class NodeApi {
    /** Immutable temporary influence requested by a device/game mechanic. */
    public record Influence(
            AuraNodeType type,
            boolean overrideModifier,
            AuraNodeModifier modifier,
            double capacityMultiplier,
            double regenerationMultiplier,
            int priority
    ) {
        /**
         * Rejects NaN and infinities, and accepts only 0.0625 to 16 for capacity and 0.01 to 100
         * for regeneration. A capacity of 0.05 throws IllegalArgumentException, while exactly 16
         * is accepted. Type, modifier and priority are stored unchecked.
         */
        public Influence(AuraNodeType type, boolean overrideModifier, AuraNodeModifier modifier, double capacityMultiplier, double regenerationMultiplier, int priority) {
            if(!Double.isFinite(capacityMultiplier)||capacityMultiplier<0.0625D||capacityMultiplier>16D||
                    !Double.isFinite(regenerationMultiplier)||regenerationMultiplier<0.01D||regenerationMultiplier>100D)
                throw new IllegalArgumentException("Invalid node multiplier");
            this.type=type;
            this.overrideModifier=overrideModifier;
            this.modifier=modifier;
            this.capacityMultiplier=capacityMultiplier;
            this.regenerationMultiplier=regenerationMultiplier;
            this.priority=priority;
        }
    }
    /** Immutable current node view. Mutable state remains behind checked methods. */
    public record Snapshot(String identity, AspectList capacity, AspectList charge, AuraNodeType type, AuraNodeModifier modifier) {}

    /**
     * Throws IllegalStateException unless m_58904_() is non-null, its f_46443_ is false,
     * m_18695_() holds on its m_7654_(), m_58901_() is false and m_7702_ at m_58899_() returns
     * this same node. It then expires influences so later reads in the same call see current
     * values. getBase and snapshot skip this check.
     */
    public static void check(AuraNodeBlockEntity node) {
        if(node.m_58904_()==null||node.m_58904_().f_46443_||!node.m_58904_().m_7654_().m_18695_()||node.m_58901_()
                ||node.m_58904_().m_7702_(node.m_58899_())!=node)
            throw new IllegalStateException("Live server node required on server thread");
        node.expireInfluences();
    }

    public static AspectList getBase(AuraNodeBlockEntity node) {return AspectList.from(node.permanentBase());}
    public static Snapshot snapshot(AuraNodeBlockEntity node) {
        return new Snapshot(node.nodeId(),AspectList.from(node.base()),AspectList.from(node.aspects()),node.nodeType(),node.nodeModifier());
    }
    public static void edit(AuraNodeBlockEntity node,AspectList capacity,AuraNodeType type,AuraNodeModifier modifier) {
        check(node);node.editPermanent(capacity.unwrap(),Objects.requireNonNull(type),modifier);
    }
    public static void configure(AuraNodeBlockEntity node,AspectList base,AuraNodeType type,AuraNodeModifier modifier,boolean empty) {
        check(node);node.configure(base.unwrap(),type,modifier,node.nodeId(),empty);node.sync();
    }
    /** Adds or replaces one managed device influence. */
    public static void influence(AuraNodeBlockEntity node,ResourceLocation device,Influence value,int lifetimeTicks) {
        check(node);node.putInfluence(device,value,lifetimeTicks);
    }
    public static void removeInfluence(AuraNodeBlockEntity node,ResourceLocation device) {check(node);node.removeInfluence(device);}
    public static int insert(AuraNodeBlockEntity node, Aspect aspect, int amount, boolean simulate) {
        check(node);
        if(amount<0) throw new IllegalArgumentException("Negative charge");
        var stored=node.aspects().amount(aspect.unwrap());
        // Free room is base minus stored, floored at zero. With base 50, stored 45 and a request
        // of 10, space is 5 and 5 is returned. A stored amount above base gives 0.
        var space=Math.max(0,node.base().amount(aspect.unwrap())-stored);
        var actual=Math.min(amount,space);
        // No sync() follows addCharge here, unlike extract and take.
        if(actual>0&&!simulate) node.addCharge(aspect.unwrap(),actual);
        return actual;
    }
    public static int extract(AuraNodeBlockEntity node, Aspect aspect, int amount, boolean simulate) {
        check(node);
        if(amount<0) throw new IllegalArgumentException("Negative charge");
        var actual=Math.min(amount,node.aspects().amount(aspect.unwrap()));
        if(actual>0&&!simulate) {node.take(aspect.unwrap(),actual);node.sync();}
        return actual;
    }
    /**
     * Unlike extract, passes amount to node.take without a negative check, and calls sync only
     * when take reports success.
     */
    public static boolean take(AuraNodeBlockEntity node,Aspect aspect,int amount) {
        check(node);
        var result=node.take(aspect.unwrap(),amount);if(result)node.sync();return result;
    }

    /** Immutable current node facts. */
    public static NodeObservation.State stateSnapshot(AuraNodeBlockEntity node) {return NodeObservation.snapshot(node);}

    private NodeApi() {}
}

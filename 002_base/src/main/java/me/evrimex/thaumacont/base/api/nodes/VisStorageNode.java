/*
 * Extends INode with aspect-charge operations: base amounts, take reporting success, addCharge and
 * sync, all typed on Aspect and AspectAmounts.
 */
package me.evrimex.thaumacont.base.api.nodes;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;

import net.minecraft.core.BlockPos;

/** Node contract for storing, taking and adding aspect charge. */
public interface VisStorageNode extends INode {
    BlockPos m_58899_();
    AspectAmounts base();
    boolean take(Aspect aspect,int amount);
    void addCharge(Aspect aspect,int amount);
    void sync();
}

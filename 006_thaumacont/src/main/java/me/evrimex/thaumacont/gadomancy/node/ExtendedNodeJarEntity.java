/*
 * The contents of a jar holding a growing node: the node as any node jar keeps it, and the growth
 * it had. Released, it becomes a growing node with the same growth.
 */
package me.evrimex.thaumacont.gadomancy.node;

import me.evrimex.thaumacont.base.content.NodeJarData;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class ExtendedNodeJarEntity extends BlockEntity {
    private NodeJarData contents = NodeJarData.read(new CompoundTag());
    private int growth;

    public ExtendedNodeJarEntity(BlockPos pos, BlockState state) { super(Gadomancy.EXTENDED_JAR_BE.get(), pos, state); }

    public NodeJarData contents() { return contents; }

    public boolean release() {
        if (f_58857_ == null || f_58857_.f_46443_) return false;
        NodeJarData held = contents;
        int grown = growth;
        if (!f_58857_.m_7731_(f_58858_, Gadomancy.EXTENDED_NODE.get().m_49966_(), 3)) return false;
        if (f_58857_.m_7702_(f_58858_) instanceof ExtendedNodeEntity node) {
            node.configure(held.aspects(), held.type(), held.modifier(), held.id(), false);
            node.growth(grown);
        }
        return true;
    }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); contents = NodeJarData.read(tag); growth = tag.m_128451_("GadomancyGrowth"); }
    @Override protected void m_183515_(CompoundTag tag) { super.m_183515_(tag); contents.write(tag); tag.m_128405_("GadomancyGrowth", growth); }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
}

/*
 * A node sealed in a jar: it keeps the node as it was captured, and gives it back as an aura node
 * when the jar is broken open with a wand (release).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.protocol.game.ClientboundBlockEntityDataPacket;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class NodeJarBlockEntity extends BlockEntity {
    private NodeJarData contents = new NodeJarData(new me.evrimex.thaumacont.base.aspect.AspectAmounts(), AuraNodeType.NORMAL, null, "");
    /** The data as last loaded, so what a capture adds beside the node (NodeCaptureExtensions) stays with the jar. */
    private CompoundTag saved = new CompoundTag();

    public NodeJarBlockEntity(BlockPos pos, BlockState state) { super(TCArcane.NODE_JAR_ENTITY.get(), pos, state); }

    public NodeJarData contents() { return contents; }
    public void configure(NodeJarData data) { contents = data; m_6596_(); if (f_58857_ != null) f_58857_.m_7260_(f_58858_, m_58900_(), m_58900_(), 3); }

    /** Replaces the jar by an aura node holding what the jar held. */
    public boolean release() {
        if (f_58857_ == null || f_58857_.f_46443_) return false;
        NodeJarData held = contents;
        if (!f_58857_.m_7731_(f_58858_, TCArcane.AURA_NODE.get().m_49966_(), 3)) return false;
        if (f_58857_.m_7702_(f_58858_) instanceof AuraNodeBlockEntity node) node.configure(held.aspects(), held.type(), held.modifier(), held.id(), false);
        return true;
    }

    @Override public void m_142466_(CompoundTag tag) { super.m_142466_(tag); contents = NodeJarData.read(tag); saved = tag.m_6426_(); }
    @Override protected void m_183515_(CompoundTag tag) { tag.m_128391_(saved); super.m_183515_(tag); contents.write(tag); }
    @Override public CompoundTag m_5995_() { return m_187482_(); }
    @Override public ClientboundBlockEntityDataPacket m_58483_() { return ClientboundBlockEntityDataPacket.m_195640_(this); }
}

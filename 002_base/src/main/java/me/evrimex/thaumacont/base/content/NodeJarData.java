/*
 * An aura node as a node jar keeps it: its aspects, type, modifier and id, in the same tag keys
 * the jar and its item use (Aspects, type, modifier, nodeId).
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.nbt.CompoundTag;

public record NodeJarData(AspectAmounts aspects, AuraNodeType type, AuraNodeModifier modifier, String id) {
    public NodeJarData { aspects = aspects.copy(); type = type == null ? AuraNodeType.NORMAL : type; id = id == null ? "" : id; }
    @Override public AspectAmounts aspects() { return aspects.copy(); }

    public static NodeJarData read(CompoundTag tag) {
        return new NodeJarData(AspectNbt.read(tag, TCAspects.catalog()).amounts(), AuraNodeType.fromId(tag.m_128445_("type")),
                tag.m_128441_("modifier") ? AuraNodeModifier.fromId(tag.m_128445_("modifier")) : null, tag.m_128461_("nodeId"));
    }
    public CompoundTag write(CompoundTag tag) {
        AspectNbt.write(tag, aspects);
        tag.m_128344_("type", (byte) type.ordinal());
        tag.m_128344_("modifier", modifier == null ? -1 : (byte) modifier.ordinal());
        tag.m_128359_("nodeId", id);
        return tag;
    }
}

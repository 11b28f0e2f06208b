/*
 * Immutable snapshot of one aura node: position, capacity and charge aspect amounts, node type,
 * modifier, and a live flag. of builds one from a block entity with live set to true. save writes
 * it to NBT for syncing, and read rebuilds it with the live value the caller passes.
 */
package me.evrimex.thaumacont.futures.devices;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.aspect.AspectNbt;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.AuraNodeBlockEntity;
import me.evrimex.thaumacont.base.content.AuraNodeModifier;
import me.evrimex.thaumacont.base.content.AuraNodeType;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;

public record NodeReading(BlockPos pos, AspectAmounts capacity, AspectAmounts charge, AuraNodeType type,
                          AuraNodeModifier modifier, boolean live) {
    public static NodeReading of(AuraNodeBlockEntity node) {
        return new NodeReading(node.m_58899_(), node.base(), node.aspects(),
                node.nodeType(), node.nodeModifier(), true);
    }

    public static NodeReading read(CompoundTag tag, boolean live) {
        // Capacity comes from AspectsBase and charge from the default aspect keys. When no base
        // was stored, capacity falls back to a copy of the charge so that contains still sees
        // those aspects.
        AspectAmounts base = AspectNbt.read(tag, "AspectsBase", TCAspects.catalog()).amounts();
        AspectAmounts charge = AspectNbt.read(tag, TCAspects.catalog()).amounts();
        if (base.isEmpty()) {
            base = charge.copy();
        }
        // A missing modifier key becomes -1, the same value save writes for a null modifier.
        return new NodeReading(
                new BlockPos(tag.m_128451_("x"), tag.m_128451_("y"), tag.m_128451_("z")),
                base, charge, AuraNodeType.fromId(tag.m_128445_("type")),
                AuraNodeModifier.fromId(tag.m_128441_("modifier") ? tag.m_128445_("modifier") : -1),
                live);
    }

    public CompoundTag save() {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("x", this.pos.m_123341_());
        tag.m_128405_("y", this.pos.m_123342_());
        tag.m_128405_("z", this.pos.m_123343_());
        AspectNbt.write(tag, "AspectsBase", this.capacity);
        AspectNbt.write(tag, this.charge);
        // Type and modifier are stored as single-byte ordinals, and read hands these bytes to
        // fromId. The two stay compatible only while fromId uses that numbering and the enum order
        // is unchanged.
        tag.m_128344_("type", (byte) this.type.ordinal());
        tag.m_128344_("modifier",
                this.modifier == null ? -1 : (byte) this.modifier.ordinal());
        tag.m_128379_("Live", this.live);
        return tag;
    }

    public boolean contains(Aspect aspect) {
        // A null aspect means no filter and matches every reading. Otherwise the aspect must
        // appear in either the capacity or the charge.
        return aspect == null || this.capacity.contains(aspect) || this.charge.contains(aspect);
    }
}

/*
 * The block a wand is being held on, kept in the wand's tag while the use lasts: the dimension id
 * and the position under "ObjectInUse". read gives it only for the named dimension.
 */
package me.evrimex.thaumacont.base.content;

import java.util.Optional;

import net.minecraft.core.BlockPos;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.Tag;

public final class WandUseTarget {
    private static final String KEY = "ObjectInUse";

    /** A target position in a dimension. */
    public record Target(String dimension, int x, int y, int z) {
        public BlockPos pos() { return new BlockPos(x, y, z); }
    }

    private WandUseTarget() {
    }

    public static void write(CompoundTag tag, String dimension, BlockPos pos) {
        CompoundTag target = new CompoundTag();
        target.m_128359_("Dimension", dimension);
        target.m_128405_("X", pos.m_123341_());
        target.m_128405_("Y", pos.m_123342_());
        target.m_128405_("Z", pos.m_123343_());
        tag.m_128365_(KEY, target);
    }

    /** The stored target when it lies in the given dimension. */
    public static Optional<Target> read(CompoundTag tag, String dimension) {
        if (tag == null || !tag.m_128425_(KEY, Tag.TAG_COMPOUND)) return Optional.empty();
        CompoundTag target = tag.m_128469_(KEY);
        if (!target.m_128461_("Dimension").equals(dimension)) return Optional.empty();
        return Optional.of(new Target(dimension, target.m_128451_("X"), target.m_128451_("Y"), target.m_128451_("Z")));
    }

    public static void clear(CompoundTag tag) {
        if (tag != null) tag.m_128473_(KEY);
    }
}

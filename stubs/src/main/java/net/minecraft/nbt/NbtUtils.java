// Stand-in for Minecraft's NbtUtils: block positions in NBT and partial tag comparison; called members only.
package net.minecraft.nbt;

import net.minecraft.core.BlockPos;

public class NbtUtils {
    /** writeBlockPos */
    public static CompoundTag m_129224_(BlockPos pos) {
        CompoundTag tag = new CompoundTag();
        tag.m_128405_("X", pos.m_123341_());
        tag.m_128405_("Y", pos.m_123342_());
        tag.m_128405_("Z", pos.m_123343_());
        return tag;
    }

    /** readBlockPos */
    public static BlockPos m_129239_(CompoundTag tag) { return new BlockPos(tag.m_128451_("X"), tag.m_128451_("Y"), tag.m_128451_("Z")); }

    /**
     * compareNbt(expected, actual, partialLists): every value of expected must be in actual; compounds
     * match field by field, and with partialLists a list matches when each expected element is in it.
     */
    public static boolean m_129235_(Tag expected, Tag actual, boolean partialLists) {
        if (expected == actual || expected == null) return true;
        if (actual == null || !expected.getClass().equals(actual.getClass())) return false;
        if (expected instanceof CompoundTag e) {
            CompoundTag a = (CompoundTag) actual;
            for (String key : e.m_128431_()) if (!m_129235_(e.m_128423_(key), a.m_128423_(key), partialLists)) return false;
            return true;
        }
        if (expected instanceof ListTag e && partialLists) {
            ListTag a = (ListTag) actual;
            if (e.isEmpty()) return a.isEmpty();
            for (Tag want : e) {
                boolean found = false;
                for (Tag have : a) if (m_129235_(want, have, true)) { found = true; break; }
                if (!found) return false;
            }
            return true;
        }
        return expected.equals(actual);
    }
}

// Stand-in for Minecraft's TagType: reads one kind of tag's payload; called members only.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.IOException;

public interface TagType<T extends Tag> {
    /** load */
    T m_7300_(DataInput in, int depth, NbtAccounter accounter) throws IOException;
}

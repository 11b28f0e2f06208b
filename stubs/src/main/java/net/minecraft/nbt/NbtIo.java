// Stand-in for Minecraft's NbtIo: reads and writes a compound in the binary NBT form; called members only.
package net.minecraft.nbt;

import java.io.DataInput;
import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NbtIo {
    /** write: a named root compound (empty name). */
    public static void m_128941_(CompoundTag tag, DataOutput out) throws IOException {
        out.writeByte(Tag.TAG_COMPOUND);
        out.writeUTF("");
        tag.m_6434_(out);
    }

    /** read(input, accounter): the root compound; the accounter's quota is checked by size. */
    public static CompoundTag m_128934_(DataInput in, NbtAccounter accounter) throws IOException {
        byte type = in.readByte();
        // An end byte as the root gives null here; the game's read throws instead, since the root
        // is not a compound.
        if (type == Tag.TAG_END) return null;
        in.readUTF();
        Tag t = payload(type, in, accounter, 0);
        if (!(t instanceof CompoundTag c)) throw new IOException("Root tag must be a named compound tag");
        return c;
    }

    static Tag payload(byte type, DataInput in, NbtAccounter acc, int depth) throws IOException {
        if (depth > 512) throw new IOException("Tried to read NBT tag with too high complexity, depth > 512");
        // Every tag is charged a flat 8 bytes plus its payload; the game charges each type its own
        // size, so a quota runs out at other points.
        acc.m_6800_(8);
        switch (type) {
            case Tag.TAG_END: return EndTag.f_128534_;
            case Tag.TAG_BYTE: return ByteTag.m_128266_(in.readByte());
            case Tag.TAG_SHORT: return ShortTag.m_129258_(in.readShort());
            case Tag.TAG_INT: return IntTag.m_128679_(in.readInt());
            case Tag.TAG_LONG: return LongTag.m_128882_(in.readLong());
            case Tag.TAG_FLOAT: return FloatTag.m_128566_(in.readFloat());
            case Tag.TAG_DOUBLE: return DoubleTag.m_128500_(in.readDouble());
            case Tag.TAG_STRING: { String s = in.readUTF(); acc.m_6800_(2L * s.length()); return StringTag.m_129297_(s); }
            case Tag.TAG_BYTE_ARRAY: { byte[] a = new byte[count(in, acc, 1)]; in.readFully(a); return new ByteArrayTag(a); }
            case Tag.TAG_INT_ARRAY: { int[] a = new int[count(in, acc, 4)]; for (int i = 0; i < a.length; i++) a[i] = in.readInt(); return new IntArrayTag(a); }
            case Tag.TAG_LONG_ARRAY: { long[] a = new long[count(in, acc, 8)]; for (int i = 0; i < a.length; i++) a[i] = in.readLong(); return new LongArrayTag(a); }
            case Tag.TAG_LIST: {
                byte elem = in.readByte();
                int n = count(in, acc, 4);
                List<Tag> list = new ArrayList<>(n);
                for (int i = 0; i < n; i++) list.add(payload(elem, in, acc, depth + 1));
                // A nonzero count with element type end is kept as end tags, where the game
                // rejects such a list.
                return new ListTag(list, n == 0 ? (byte) Tag.TAG_END : elem);
            }
            case Tag.TAG_COMPOUND: {
                Map<String, Tag> map = new LinkedHashMap<>();
                byte t;
                while ((t = in.readByte()) != Tag.TAG_END) {
                    String key = in.readUTF();
                    map.put(key, payload(t, in, acc, depth + 1));
                }
                return new CompoundTag(map);
            }
            default: throw new IOException("Unknown NBT tag type " + type);
        }
    }

    private static int count(DataInput in, NbtAccounter acc, int width) throws IOException {
        int n = in.readInt();
        if (n < 0) throw new IOException("Negative NBT length " + n);
        acc.m_6800_((long) n * width);
        return n;
    }
}

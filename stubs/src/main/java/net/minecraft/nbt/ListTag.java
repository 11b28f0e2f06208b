// Stand-in for Minecraft's ListTag: a list of tags of one type; called members only.
package net.minecraft.nbt;

import java.io.DataOutput;
import java.io.IOException;
import java.util.ArrayList;
import java.util.List;

/**
 * Keeps one element type, set by the first tag added and reset to TAG_END once the list is
 * emptied, as the game's list does.
 */
public class ListTag extends CollectionTag<Tag> {
    private final List<Tag> list;
    private byte type;

    public ListTag() { this(new ArrayList<>(), (byte) TAG_END); }
    ListTag(List<Tag> list, byte type) { this.list = list; this.type = type; }

    @Override public Tag get(int i) { return list.get(i); }
    @Override public int size() { return list.size(); }
    @Override public Tag set(int i, Tag tag) { accept(tag); return list.set(i, tag); }
    @Override public void add(int i, Tag tag) { accept(tag); list.add(i, tag); }
    @Override public Tag remove(int i) { Tag t = list.remove(i); if (list.isEmpty()) type = (byte) TAG_END; return t; }

    private void accept(Tag tag) {
        if (tag.m_7060_() == TAG_END) throw new UnsupportedOperationException("Trying to add tag of type 0 to list");
        if (type == TAG_END) type = tag.m_7060_();
        else if (type != tag.m_7060_())
            throw new UnsupportedOperationException("Trying to add tag of type " + tag.m_7060_() + " to list of " + type);
    }

    /** getCompound(index): an empty compound when the element is no compound. */
    public CompoundTag m_128728_(int i) {
        return i >= 0 && i < list.size() && list.get(i) instanceof CompoundTag c ? c : new CompoundTag();
    }

    /** getString(index) */
    public String m_128778_(int i) {
        if (i < 0 || i >= list.size()) return "";
        Tag t = list.get(i);
        return t.m_7060_() == TAG_STRING ? t.m_7916_() : t.toString();
    }

    /** getInt(index) */
    public int m_128763_(int i) { return i >= 0 && i < list.size() && list.get(i) instanceof IntTag t ? t.m_7047_() : 0; }

    @Override public byte m_7264_() { return type; }
    @Override public byte m_7060_() { return TAG_LIST; }
    @Override public ListTag m_6426_() {
        List<Tag> copy = new ArrayList<>();
        for (Tag t : list) copy.add(t.m_6426_());
        return new ListTag(copy, type);
    }

    @Override public void m_6434_(DataOutput out) throws IOException {
        out.writeByte(list.isEmpty() ? (byte) TAG_END : type);
        out.writeInt(list.size());
        for (Tag t : list) t.m_6434_(out);
    }

    @Override public String toString() {
        StringBuilder b = new StringBuilder("[");
        for (int i = 0; i < list.size(); i++) b.append(i > 0 ? "," : "").append(list.get(i));
        return b.append(']').toString();
    }
    @Override public boolean equals(Object o) { return o instanceof ListTag l && l.list.equals(list); }
    @Override public int hashCode() { return list.hashCode(); }
}

// Stand-in for Minecraft's NbtOps: DynamicOps over NBT tags; called members only.
package net.minecraft.nbt;

import com.mojang.serialization.DataResult;
import com.mojang.serialization.DynamicOps;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class NbtOps implements DynamicOps<Tag> {
    /** INSTANCE */
    public static final NbtOps f_128958_ = new NbtOps();

    @Override public Tag empty() { return EndTag.f_128534_; }
    @Override public Tag createString(String value) { return StringTag.m_129297_(value); }
    /**
     * Each boxed type keeps its own tag kind here; the game's createNumeric always makes a
     * DoubleTag.
     */
    @Override public Tag createNumeric(Number value) {
        if (value instanceof Integer i) return IntTag.m_128679_(i);
        if (value instanceof Long l) return LongTag.m_128882_(l);
        if (value instanceof Byte b) return ByteTag.m_128266_(b);
        if (value instanceof Short s) return ShortTag.m_129258_(s);
        if (value instanceof Float f) return FloatTag.m_128566_(f);
        double d = value.doubleValue();
        return d == Math.rint(d) && Math.abs(d) <= Integer.MAX_VALUE ? IntTag.m_128679_((int) d) : DoubleTag.m_128500_(d);
    }
    @Override public Tag createBoolean(boolean value) { return ByteTag.m_128273_(value); }
    /**
     * Always builds a ListTag; the game packs byte, int and long elements into array tags and
     * skips end tags.
     */
    @Override public Tag createList(List<Tag> values) {
        ListTag list = new ListTag();
        list.addAll(values);
        return list;
    }
    @Override public Tag createMap(Map<String, Tag> values) {
        CompoundTag tag = new CompoundTag();
        values.forEach(tag::m_128365_);
        return tag;
    }
    @Override public DataResult<String> getStringValue(Tag input) {
        return input instanceof StringTag s ? DataResult.success(s.m_7916_()) : DataResult.error(() -> "Not a string");
    }
    @Override public DataResult<Number> getNumberValue(Tag input) {
        return input instanceof NumericTag n ? DataResult.success(n.m_8103_()) : DataResult.error(() -> "Not a number");
    }
    @Override public DataResult<List<Tag>> getList(Tag input) {
        return input instanceof CollectionTag<?> c ? DataResult.success(List.copyOf(c)) : DataResult.error(() -> "Not a list: " + input);
    }
    @Override public DataResult<Map<String, Tag>> getMap(Tag input) {
        if (!(input instanceof CompoundTag c)) return DataResult.error(() -> "Not a map: " + input);
        Map<String, Tag> out = new LinkedHashMap<>();
        for (String k : c.m_128431_()) out.put(k, c.m_128423_(k));
        return DataResult.success(out);
    }
}

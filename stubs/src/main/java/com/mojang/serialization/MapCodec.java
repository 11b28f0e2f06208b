// Stand-in for DataFixerUpper's MapCodec: encodes a value into and decodes it from some fields of a map; called members only.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public abstract class MapCodec<A> {
    public abstract <T> void encode(A value, DynamicOps<T> ops, Map<String, T> out);

    public abstract <T> DataResult<A> decode(DynamicOps<T> ops, Map<String, T> in);

    /** forGetter: this field of a record, read from the record by the getter. */
    public <O> RecordCodecBuilder<O, A> forGetter(Function<O, A> getter) { return new RecordCodecBuilder<>(getter, this); }

    /** codec: the fields as a whole map. */
    public Codec<A> codec() {
        MapCodec<A> self = this;
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value) {
                Map<String, T> out = new LinkedHashMap<>();
                self.encode(value, ops, out);
                return DataResult.success(ops.createMap(out));
            }
            @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) {
                return ops.getMap(input).flatMap(map -> self.decode(ops, map)).map(a -> Pair.of(a, ops.empty()));
            }
        };
    }
}

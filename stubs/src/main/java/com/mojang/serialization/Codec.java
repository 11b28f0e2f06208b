// Stand-in for DataFixerUpper's Codec: encodes a value to and decodes it from any DynamicOps form; called members only.
package com.mojang.serialization;

import com.mojang.datafixers.util.Pair;
import java.util.function.Supplier;

public interface Codec<A> {
    <T> DataResult<T> encodeStart(DynamicOps<T> ops, A value);

    <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input);

    default <T> DataResult<A> parse(DynamicOps<T> ops, T input) { return decode(ops, input).map(Pair::getFirst); }

    default <T> DataResult<A> parse(Dynamic<T> input) { return parse(input.getOps(), input.getValue()); }

    /** fieldOf: this codec as the named field of a map. */
    default MapCodec<A> fieldOf(String name) {
        Codec<A> self = this;
        return new MapCodec<>() {
            @Override public <T> void encode(A value, DynamicOps<T> ops, java.util.Map<String, T> out) {
                // An encode error is thrown here as a RuntimeException, unlike DataFixerUpper,
                // where it is carried in the record's encode result.
                out.put(name, self.encodeStart(ops, value).getOrThrow(false, e -> {}));
            }
            @Override public <T> DataResult<A> decode(DynamicOps<T> ops, java.util.Map<String, T> in) {
                return in.containsKey(name) ? self.parse(ops, in.get(name)) : DataResult.error(() -> "No key " + name + " in " + in);
            }
        };
    }

    Codec<String> STRING = new Codec<>() {
        @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, String value) { return DataResult.success(ops.createString(value)); }
        @Override public <T> DataResult<Pair<String, T>> decode(DynamicOps<T> ops, T input) {
            return ops.getStringValue(input).map(s -> Pair.of(s, ops.empty()));
        }
    };

    /** unit: always the supplied value, written as an empty map. */
    static <A> Codec<A> unit(Supplier<A> value) {
        return new Codec<>() {
            @Override public <T> DataResult<T> encodeStart(DynamicOps<T> ops, A a) { return DataResult.success(ops.createMap(java.util.Map.of())); }
            @Override public <T> DataResult<Pair<A, T>> decode(DynamicOps<T> ops, T input) { return DataResult.success(Pair.of(value.get(), input)); }
        };
    }
}

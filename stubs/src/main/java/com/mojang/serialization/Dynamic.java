// Stand-in for DataFixerUpper's Dynamic: a value with the ops that read it; called members only.
package com.mojang.serialization;

public class Dynamic<T> {
    private final DynamicOps<T> ops;
    private final T value;

    public Dynamic(DynamicOps<T> ops, T value) { this.ops = ops; this.value = value == null ? ops.empty() : value; }

    public DynamicOps<T> getOps() { return ops; }
    public T getValue() { return value; }

    /** get: the named field, empty when absent. */
    public OptionalDynamic<T> get(String key) {
        return new OptionalDynamic<>(ops, ops.getMap(value).flatMap(m -> m.containsKey(key)
                ? DataResult.success(new Dynamic<>(ops, m.get(key))) : DataResult.error(() -> "Missing field " + key)));
    }

    public String asString(String fallback) { return ops.getStringValue(value).result().orElse(fallback); }

    /** convert: the same value under other ops. */
    public <U> Dynamic<U> convert(DynamicOps<U> out) { return new Dynamic<>(out, ops.convertTo(out, value)); }
}

// Stand-in for DataFixerUpper's OptionalDynamic: a field that may be missing; called members only.
package com.mojang.serialization;

public class OptionalDynamic<T> {
    private final DynamicOps<T> ops;
    private final DataResult<Dynamic<T>> delegate;

    public OptionalDynamic(DynamicOps<T> ops, DataResult<Dynamic<T>> delegate) { this.ops = ops; this.delegate = delegate; }

    /**
     * The error names key; DataFixerUpper's keeps the outer field's error.
     */
    public OptionalDynamic<T> get(String key) {
        return delegate.result().isPresent() ? delegate.result().get().get(key)
                : new OptionalDynamic<>(ops, DataResult.error(() -> "Missing field " + key));
    }

    public String asString(String fallback) { return delegate.result().map(d -> d.asString(fallback)).orElse(fallback); }
}

// Stand-in for Forge's LazyOptional: a capability value made on first use, invalidated when its owner goes; called members only.
package net.minecraftforge.common.util;

import java.util.Optional;
import java.util.function.Consumer;
import java.util.function.Function;
import java.util.function.Supplier;

public class LazyOptional<T> {
    private static final LazyOptional<Void> EMPTY = new LazyOptional<>(null);
    private final Supplier<? extends T> supplier;
    private T value; private boolean valid = true;

    private LazyOptional(Supplier<? extends T> supplier) { this.supplier = supplier; }
    public static <T> LazyOptional<T> of(Supplier<? extends T> supplier) { return supplier == null ? empty() : new LazyOptional<>(supplier); }
    @SuppressWarnings("unchecked") public static <T> LazyOptional<T> empty() { return (LazyOptional<T>) EMPTY; }
    @SuppressWarnings("unchecked") public <X> LazyOptional<X> cast() { return (LazyOptional<X>) this; }
    /**
     * A supplier that returns null leaves the value absent, and the supplier is called again on
     * each read; Forge throws IllegalStateException in that case.
     */
    private T get() { if (!valid || supplier == null) return null; if (value == null) value = supplier.get(); return value; }
    public boolean isPresent() { return get() != null; }
    public void ifPresent(Consumer<? super T> consumer) { T v = get(); if (v != null) consumer.accept(v); }
    public <U> LazyOptional<U> lazyMap(Function<? super T, ? extends U> mapper) { return isPresent() ? of(() -> mapper.apply(get())) : empty(); }
    public <U> Optional<U> map(Function<? super T, ? extends U> mapper) { return resolve().map(mapper); }
    public Optional<T> resolve() { return Optional.ofNullable(get()); }
    public T orElse(T other) { T v = get(); return v != null ? v : other; }
    public T orElseGet(Supplier<? extends T> other) { T v = get(); return v != null ? v : other.get(); }
    public <X extends Throwable> T orElseThrow(Supplier<? extends X> error) throws X { T v = get(); if (v == null) throw error.get(); return v; }
    public T orElseThrow() { T v = get(); if (v == null) throw new java.util.NoSuchElementException("No value present"); return v; }
    /**
     * Unlike Forge's, this invalidate calls no invalidation listeners.
     */
    public void invalidate() { valid = false; }
}

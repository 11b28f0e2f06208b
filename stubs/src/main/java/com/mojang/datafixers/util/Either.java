// Stand-in for DataFixerUpper's Either: one of two values; called members only.
package com.mojang.datafixers.util;

import java.util.Optional;
import java.util.function.Function;

public final class Either<L, R> {
    private final L left;
    private final R right;

    private Either(L left, R right) { this.left = left; this.right = right; }

    public static <L, R> Either<L, R> left(L value) { return new Either<>(value, null); }
    public static <L, R> Either<L, R> right(R value) { return new Either<>(null, value); }
    public Optional<L> left() { return Optional.ofNullable(left); }
    public Optional<R> right() { return Optional.ofNullable(right); }
    /**
     * The side is judged by left being non-null, so Either.left(null) goes to the right function
     * here, unlike DataFixerUpper, where the side comes from the Left or Right subclass.
     */
    public <T> T map(Function<? super L, ? extends T> l, Function<? super R, ? extends T> r) { return left != null ? l.apply(left) : r.apply(right); }
}

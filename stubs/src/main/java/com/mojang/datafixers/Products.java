// Stand-in for DataFixerUpper's Products: grouped field builders applied to a constructor; called members only.
package com.mojang.datafixers;

import com.mojang.datafixers.kinds.App;
import com.mojang.datafixers.kinds.K1;
import com.mojang.datafixers.util.Function3;
import com.mojang.serialization.codecs.RecordCodecBuilder;
import java.util.List;
import java.util.function.BiFunction;
import java.util.function.Function;

public interface Products {
    @SuppressWarnings({"unchecked", "rawtypes"})
    private static <F extends K1, R> App<F, R> build(List<App<F, ?>> fields, Function<Object[], R> constructor) {
        return (App<F, R>) RecordCodecBuilder.combine((List) fields, constructor);
    }

    record P1<F extends K1, T1>(App<F, T1> t1) {
        public <T2> P2<F, T1, T2> and(App<F, T2> t2) { return new P2<>(t1, t2); }
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Object instance, Function<T1, R> f) { return build(List.of(t1), v -> f.apply((T1) v[0])); }
    }

    record P2<F extends K1, T1, T2>(App<F, T1> t1, App<F, T2> t2) {
        public <T3> P3<F, T1, T2, T3> and(App<F, T3> t3) { return new P3<>(t1, t2, t3); }
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Object instance, BiFunction<T1, T2, R> f) { return build(List.of(t1, t2), v -> f.apply((T1) v[0], (T2) v[1])); }
    }

    /**
     * P3 has no and(), unlike DataFixerUpper, whose products go on to more fields.
     */
    record P3<F extends K1, T1, T2, T3>(App<F, T1> t1, App<F, T2> t2, App<F, T3> t3) {
        @SuppressWarnings("unchecked")
        public <R> App<F, R> apply(Object instance, Function3<T1, T2, T3, R> f) {
            return build(List.of(t1, t2, t3), v -> f.apply((T1) v[0], (T2) v[1], (T3) v[2]));
        }
    }
}

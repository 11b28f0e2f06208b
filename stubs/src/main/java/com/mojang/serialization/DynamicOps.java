// Stand-in for DataFixerUpper's DynamicOps: builds and reads one serialized form (JSON, NBT); maps are keyed by strings here; called members only.
package com.mojang.serialization;

import java.util.List;
import java.util.Map;

public interface DynamicOps<T> {
    T empty();
    T createString(String value);
    T createNumeric(Number value);
    T createBoolean(boolean value);
    T createList(List<T> values);
    T createMap(Map<String, T> values);
    DataResult<String> getStringValue(T input);
    DataResult<Number> getNumberValue(T input);
    DataResult<List<T>> getList(T input);
    DataResult<Map<String, T>> getMap(T input);

    /** convertTo: the same value in another form. */
    default <U> U convertTo(DynamicOps<U> out, T input) {
        if (input == null || input.equals(empty())) return out.empty();
        DataResult<Map<String, T>> map = getMap(input);
        if (map.result().isPresent()) {
            Map<String, U> converted = new java.util.LinkedHashMap<>();
            map.result().get().forEach((k, v) -> converted.put(k, convertTo(out, v)));
            return out.createMap(converted);
        }
        DataResult<List<T>> list = getList(input);
        if (list.result().isPresent()) return out.createList(list.result().get().stream().map(v -> convertTo(out, v)).toList());
        DataResult<Number> number = getNumberValue(input);
        if (number.result().isPresent()) return out.createNumeric(number.result().get());
        return out.createString(getStringValue(input).result().orElse(""));
    }
}

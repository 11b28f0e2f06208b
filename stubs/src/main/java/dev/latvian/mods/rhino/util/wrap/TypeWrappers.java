// Stand-in for Rhino's TypeWrappers: converters from script values to Java types; called members only.
package dev.latvian.mods.rhino.util.wrap;

import java.util.LinkedHashMap;
import java.util.Map;
import java.util.function.Function;

public class TypeWrappers {
    private final Map<Class<?>, Function<Object, ?>> wrappers = new LinkedHashMap<>();

    public <T> void registerSimple(Class<T> target, Function<Object, T> factory) { wrappers.put(target, factory); }
}

// Stand-in for modlauncher's TypesafeMap: values stored under typed keys; called members only.
package cpw.mods.modlauncher.api;

import java.util.HashMap;
import java.util.Map;
import java.util.Optional;

public final class TypesafeMap {
    private final Map<Key<?>, Object> values = new HashMap<>();

    public <T> Optional<T> get(Key<T> key) { return Optional.ofNullable(key.type.cast(values.get(key))); }

    public <T> void computeIfAbsent(Key<T> key, T value) { values.putIfAbsent(key, value); }

    /** A key with a name and the type of its value; keys are equal only to themselves. */
    public static final class Key<T> {
        private final String name;
        private final Class<T> type;

        public Key(String name, Class<T> type) { this.name = name; this.type = type; }

        @Override public String toString() { return name; }
    }
}

// Stand-in for Forge's ForgeConfigSpec: a built config shape with defaults, ranges and validators; values come from the loaded config, else the default.
package net.minecraftforge.common;

import com.electronwill.nightconfig.core.CommentedConfig;
import com.electronwill.nightconfig.core.Config;
import java.util.*;
import java.util.function.Predicate;
import java.util.function.Supplier;
import net.minecraftforge.fml.config.IConfigSpec;

public class ForgeConfigSpec implements IConfigSpec<ForgeConfigSpec> {
    private final Map<List<String>, ValueSpec> spec;
    private Config childConfig;

    private ForgeConfigSpec(Map<List<String>, ValueSpec> spec) { this.spec = spec; }

    public boolean isLoaded() { return childConfig != null; }

    @Override
    public void acceptConfig(CommentedConfig data) { setConfig(data); }

    /** Takes these values; missing or invalid entries are set to their defaults. */
    public void setConfig(CommentedConfig data) {
        for (Map.Entry<List<String>, ValueSpec> e : spec.entrySet()) {
            Object value = data.get(e.getKey());
            if (value == null || !e.getValue().validator.test(value)) data.set(e.getKey(), e.getValue().defaultValue.get());
        }
        childConfig = data;
    }

    /** Writes the values to the config's file, if it has one. */
    public void save() {
        // With no loaded config this does nothing, whereas Forge throws when no config is
        // assigned.
        if (childConfig instanceof com.electronwill.nightconfig.core.file.FileConfig file) file.save();
    }

    private record ValueSpec(Supplier<?> defaultValue, Predicate<Object> validator) {}

    public static class Builder {
        private final Map<List<String>, ValueSpec> spec = new LinkedHashMap<>();
        private final List<String> currentPath = new ArrayList<>();
        private final List<ConfigValue<?>> values = new ArrayList<>();

        private static List<String> split(String path) { return Arrays.asList(path.split("\\.")); }

        /**
         * Comments are dropped here, while Forge keeps them in the spec and writes them into the
         * config file.
         */
        public Builder comment(String comment) { return this; }
        public Builder comment(String... comment) { return this; }

        /**
         * The translation key is ignored here, unlike Forge, which stores it with the value.
         */
        public Builder translation(String translationKey) { return this; }

        /**
         * Ignored here; Forge marks the next value as needing a world restart.
         */
        public Builder worldRestart() { return this; }

        public Builder push(String path) { currentPath.addAll(split(path)); return this; }

        public Builder push(List<String> path) { currentPath.addAll(path); return this; }

        public Builder pop() { return pop(1); }

        public Builder pop(int count) {
            if (count > currentPath.size()) throw new IllegalArgumentException("Attempted to pop " + count + " elements when we only had: " + currentPath);
            for (int i = 0; i < count; i++) currentPath.remove(currentPath.size() - 1);
            return this;
        }

        private <T, V extends ConfigValue<T>> V add(List<String> path, Supplier<T> defaultSupplier, Predicate<Object> validator, V value) {
            List<String> full = new ArrayList<>(currentPath);
            full.addAll(path);
            if (spec.containsKey(full)) throw new IllegalArgumentException("Config path already defined: " + full);
            spec.put(full, new ValueSpec(defaultSupplier, validator));
            ConfigValue<T> v = value;
            v.path = List.copyOf(full);
            v.defaultSupplier = defaultSupplier;
            values.add(v);
            return value;
        }

        public <T> ConfigValue<T> define(String path, T defaultValue) { return define(split(path), defaultValue); }

        public <T> ConfigValue<T> define(List<String> path, T defaultValue) {
            Class<?> c = defaultValue.getClass();
            return define(path, defaultValue, o -> o != null && c.isAssignableFrom(o.getClass()));
        }

        public <T> ConfigValue<T> define(String path, T defaultValue, Predicate<Object> validator) { return define(split(path), defaultValue, validator); }

        public <T> ConfigValue<T> define(List<String> path, T defaultValue, Predicate<Object> validator) { return add(path, () -> defaultValue, validator, new ConfigValue<>()); }

        public <T> ConfigValue<T> define(String path, Supplier<T> defaultSupplier, Predicate<Object> validator) { return add(split(path), defaultSupplier, validator, new ConfigValue<>()); }

        public BooleanValue define(String path, boolean defaultValue) { return define(split(path), defaultValue); }

        public BooleanValue define(List<String> path, boolean defaultValue) {
            return add(path, () -> defaultValue, o -> o instanceof Boolean || o instanceof String s && (s.equalsIgnoreCase("true") || s.equalsIgnoreCase("false")), new BooleanValue());
        }

        public <V extends Comparable<? super V>> Predicate<Object> range(V min, V max, Class<V> clazz) {
            return o -> clazz.isInstance(o) && clazz.cast(o).compareTo(min) >= 0 && clazz.cast(o).compareTo(max) <= 0;
        }

        public IntValue defineInRange(String path, int defaultValue, int min, int max) {
            return add(split(path), () -> defaultValue, o -> o instanceof Number n && n.intValue() >= min && n.intValue() <= max && n.doubleValue() == n.intValue(), new IntValue());
        }

        public LongValue defineInRange(String path, long defaultValue, long min, long max) {
            return add(split(path), () -> defaultValue, o -> o instanceof Number n && n.longValue() >= min && n.longValue() <= max, new LongValue());
        }

        public DoubleValue defineInRange(String path, double defaultValue, double min, double max) {
            return add(split(path), () -> defaultValue, o -> o instanceof Number n && n.doubleValue() >= min && n.doubleValue() <= max, new DoubleValue());
        }

        public <T> ConfigValue<T> defineInList(String path, T defaultValue, Collection<? extends T> acceptableValues) {
            return add(split(path), () -> defaultValue, acceptableValues::contains, new ConfigValue<>());
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(String path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return defineListAllowEmpty(split(path), defaultValue, elementValidator);
        }

        public <T> ConfigValue<List<? extends T>> defineListAllowEmpty(List<String> path, List<? extends T> defaultValue, Predicate<Object> elementValidator) {
            return add(path, () -> defaultValue, o -> o instanceof List<?> l && l.stream().allMatch(elementValidator), new ConfigValue<>());
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue) {
            return defineEnum(path, defaultValue, EnumSet.allOf(defaultValue.getDeclaringClass()));
        }

        public <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue, Collection<V> acceptableValues) {
            Class<V> clazz = defaultValue.getDeclaringClass();
            EnumValue<V> value = new EnumValue<>(clazz);
            return add(split(path), () -> defaultValue, o -> {
                if (clazz.isInstance(o)) return acceptableValues.contains(o);
                if (!(o instanceof String s)) return false;
                for (V v : acceptableValues) if (v.name().equalsIgnoreCase(s)) return true;
                return false;
            }, value);
        }

        @SafeVarargs
        public final <V extends Enum<V>> EnumValue<V> defineEnum(String path, V defaultValue, V... acceptableValues) {
            return defineEnum(path, defaultValue, Arrays.asList(acceptableValues));
        }

        public ForgeConfigSpec build() {
            ForgeConfigSpec built = new ForgeConfigSpec(new LinkedHashMap<>(spec));
            for (ConfigValue<?> v : values) v.spec = built;
            return built;
        }
    }

    public static class ConfigValue<T> implements Supplier<T> {
        private List<String> path;
        private Supplier<T> defaultSupplier;
        private ForgeConfigSpec spec;

        ConfigValue() {}

        public List<String> getPath() { return path; }

        public T getDefault() { return defaultSupplier.get(); }

        @Override
        public T get() {
            if (spec == null) throw new IllegalStateException("Cannot get config value before spec is built");
            if (spec.childConfig == null) return defaultSupplier.get();
            return getRaw(spec.childConfig.get(path));
        }

        @SuppressWarnings("unchecked")
        protected T getRaw(Object raw) { return (T) raw; }

        public void set(T value) {
            if (spec == null || spec.childConfig == null) throw new IllegalStateException("Cannot set config value before config is loaded");
            spec.childConfig.set(path, value);
        }

        public void save() { spec.save(); }

        /**
         * Empty here because nothing is cached; Forge's version clears the value it cached on the
         * last get.
         */
        public void clearCache() {}
    }

    public static class BooleanValue extends ConfigValue<Boolean> {
        @Override
        protected Boolean getRaw(Object raw) { return raw instanceof String s ? Boolean.parseBoolean(s) : (Boolean) raw; }
    }

    public static class IntValue extends ConfigValue<Integer> {
        @Override
        protected Integer getRaw(Object raw) { return ((Number) raw).intValue(); }
    }

    public static class LongValue extends ConfigValue<Long> {
        @Override
        protected Long getRaw(Object raw) { return ((Number) raw).longValue(); }
    }

    public static class DoubleValue extends ConfigValue<Double> {
        @Override
        protected Double getRaw(Object raw) { return ((Number) raw).doubleValue(); }
    }

    public static class EnumValue<T extends Enum<T>> extends ConfigValue<T> {
        private final Class<T> clazz;

        EnumValue(Class<T> clazz) { this.clazz = clazz; }

        @Override
        protected T getRaw(Object raw) {
            if (clazz.isInstance(raw)) return clazz.cast(raw);
            for (T v : clazz.getEnumConstants()) if (v.name().equalsIgnoreCase(String.valueOf(raw))) return v;
            return getDefault();
        }
    }
}

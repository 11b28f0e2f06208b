// Stand-in for Minecraft's EnumProperty: an enum block-state property; called members only.
package net.minecraft.world.level.block.state.properties;

import java.util.Arrays;
import java.util.Collection;
import java.util.List;
import java.util.function.Predicate;
import net.minecraft.util.StringRepresentable;

public class EnumProperty<T extends Enum<T> & StringRepresentable> extends Property<T> {
    private final List<T> values;
    /**
     * Any value list is accepted here, even an empty one or one with repeated serialized names;
     * Minecraft throws in both cases.
     */
    protected EnumProperty(String name, Class<T> type, Collection<T> values) { super(name, type); this.values = List.copyOf(values); }
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> m_61587_(String name, Class<T> type) { return new EnumProperty<>(name, type, Arrays.asList(type.getEnumConstants())); }
    public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> m_61594_(String name, Class<T> type, Predicate<T> filter) { return new EnumProperty<>(name, type, Arrays.stream(type.getEnumConstants()).filter(filter).toList()); }
    @SafeVarargs public static <T extends Enum<T> & StringRepresentable> EnumProperty<T> m_61598_(String name, Class<T> type, T... values) { return new EnumProperty<>(name, type, Arrays.asList(values)); }
    @Override public Collection<T> m_6908_() { return values; }
    @Override public String m_6940_(T value) { return value.m_7912_(); }
}

// Stand-in for Minecraft's StateDefinition: every state of a block or fluid, one per combination of its property values; called members only.
package net.minecraft.world.level.block.state;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.properties.Property;

public class StateDefinition<O, S> {
    private final O owner;
    private final Map<String, Property<?>> properties;
    private final List<S> states = new ArrayList<>();

    /** Makes one state of the owner from its property values and the table of all its states. */
    public interface Factory<O, S> { S create(O owner, Map<Property<?>, Comparable<?>> values, Map<Map<Property<?>, Comparable<?>>, S> table); }

    private StateDefinition(O owner, Map<String, Property<?>> properties, Factory<O, S> factory) {
        this.owner = owner; this.properties = properties;
        List<Map<Property<?>, Comparable<?>>> combos = new ArrayList<>(); combos.add(new LinkedHashMap<>());
        for (Property<?> p : properties.values()) {
            List<Map<Property<?>, Comparable<?>>> next = new ArrayList<>();
            for (Map<Property<?>, Comparable<?>> c : combos) for (Comparable<?> v : p.m_6908_()) { var m = new LinkedHashMap<>(c); m.put(p, v); next.add(m); }
            combos = next;
        }
        Map<Map<Property<?>, Comparable<?>>, S> table = new java.util.HashMap<>();
        for (var values : combos) { S s = factory.create(owner, values, table); table.put(values, s); states.add(s); }
    }
    public O m_61091_() { return owner; }
    public List<S> m_61056_() { return states; }
    public S m_61090_() { return states.get(0); }
    public Collection<Property<?>> m_61092_() { return properties.values(); }
    public Property<?> m_61081_(String name) { return properties.get(name); }

    public static class Builder<O, S> {
        private final O owner; private final Map<String, Property<?>> properties = new LinkedHashMap<>();
        public Builder(O owner) { this.owner = owner; }
        /**
         * Adding a property whose name is already present silently replaces the earlier one here;
         * Minecraft's builder throws instead.
         */
        public Builder<O, S> m_61104_(Property<?>... props) { for (Property<?> p : props) properties.put(p.m_61708_(), p); return this; }
        @SuppressWarnings({"unchecked", "rawtypes"})
        public StateDefinition<O, S> m_61101_() { return m_61101_(null, (o, values, table) -> (S) new BlockState((Block) o, values, (Map) table)); }
        /**
         * The defaultState function is ignored in this stub; Minecraft uses it to build the codec
         * of the states.
         */
        public StateDefinition<O, S> m_61101_(java.util.function.Function<O, S> defaultState, Factory<O, S> factory) { return new StateDefinition<>(owner, properties, factory); }
    }
}

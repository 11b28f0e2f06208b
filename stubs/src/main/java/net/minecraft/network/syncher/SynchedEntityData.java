// Stand-in for Minecraft's SynchedEntityData: an entity's synced values by id, with a dirty flag; called members only.
package net.minecraft.network.syncher;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;

public class SynchedEntityData {
    private static final Map<Class<?>, Integer> ID_COUNTS = new HashMap<>();
    private final Entity entity;
    private final Map<Integer, Object> values = new HashMap<>();
    private boolean dirty;

    public SynchedEntityData(Entity entity) { this.entity = entity; }

    /** defineId: ids count up from the highest id of the class's superclasses, as the game's do. */
    public static synchronized <T> EntityDataAccessor<T> m_135353_(Class<? extends Entity> owner, EntityDataSerializer<T> serializer) {
        int id = 0;
        if (ID_COUNTS.containsKey(owner)) id = ID_COUNTS.get(owner) + 1;
        else {
            for (Class<?> c = owner.getSuperclass(); c != null; c = c.getSuperclass())
                if (ID_COUNTS.containsKey(c)) { id = ID_COUNTS.get(c) + 1; break; }
        }
        if (id > 254) throw new IllegalArgumentException("Data value id is too big with " + id + "! (Max is 254)");
        ID_COUNTS.put(owner, id);
        return new EntityDataAccessor<>(id, serializer);
    }

    /** define: a second define of one id is an error. */
    public <T> void m_135372_(EntityDataAccessor<T> key, T value) {
        if (values.containsKey(key.m_135015_()))
            throw new IllegalArgumentException("Duplicate id value for " + key.m_135015_() + "! in " + entity.getClass());
        values.put(key.m_135015_(), value);
    }

    /** get */
    @SuppressWarnings("unchecked")
    public <T> T m_135370_(EntityDataAccessor<T> key) {
        if (!values.containsKey(key.m_135015_()))
            throw new IllegalArgumentException("Unknown data id " + key.m_135015_() + " in " + entity.getClass());
        return (T) values.get(key.m_135015_());
    }

    /** set: tells the entity and marks the data dirty when the value changes. */
    public <T> void m_135381_(EntityDataAccessor<T> key, T value) {
        Object old = m_135370_(key);
        if (!java.util.Objects.equals(old, value)) {
            values.put(key.m_135015_(), value);
            entity.m_7350_(key);
            dirty = true;
        }
    }

}

/*
 * Extensions that addons attach to the base devices (crucible, pedestal, charger, mirror). An
 * addon registers, per key, the device class it extends and a factory; every device of that class
 * gets its component when its store is first used. The store tells the components about inventory
 * changes and removal, and saves each component's data under the registration's tag key (never
 * the device's own key).
 */
package me.evrimex.thaumacont.base.api.devices;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Function;

import net.minecraft.nbt.CompoundTag;

public final class DeviceExtensions {
    /** What a device's contents did. */
    public enum InventoryChange { INSERTED, EXTRACTED, REPLACED, PROCESS_RESULT, CLEARED }

    /** Why a device is going away. */
    public enum Removal { MOVED, REPLACED }

    /** The name and type of one kind of component. */
    public record Key<T>(String id, Class<T> type) {}

    /** A device that carries extensions. */
    public interface Host {
        Store extensions();
    }

    /** A component; every hook does nothing unless overridden. */
    public interface Component {
        default void extensionAttached() {}

        default void inventoryChanged(InventoryChange change) {}

        default void beforeRemove(Removal removal) {}

        /** The device's chunk unloads. */
        default void unloaded() {}

        /** The device's capabilities were invalidated (removed or unloaded). */
        default void capabilitiesInvalidated() {}

        /** The device's capabilities are offered again (after a move). */
        default void capabilitiesRevived() {}

        default void load(CompoundTag tag) {}

        default void save(CompoundTag tag) {}
    }

    private record Registration<H, T>(Key<T> key, int priority, Class<H> host, int version, String tag, Function<H, T> factory) {}

    private static final List<Registration<?, ?>> REGISTRATIONS = new ArrayList<>();

    private DeviceExtensions() {}

    /** Attaches components of a key to every device of the host class; tag "" means no saved data. */
    public static synchronized <H, T> void register(Key<T> key, int priority, Class<H> host, int version, String tag, Function<H, T> factory) {
        for (Registration<?, ?> r : REGISTRATIONS)
            if (r.key().id().equals(key.id()) && r.host() == host) throw new IllegalArgumentException("Duplicate device extension " + key.id());
        REGISTRATIONS.add(new Registration<>(key, priority, host, version, tag, factory));
        REGISTRATIONS.sort((a, b) -> Integer.compare(b.priority(), a.priority()));
    }

    /** The component of a key on a device, when it is a host with one. */
    public static <T> Optional<T> component(Object device, Key<T> key) {
        return device instanceof Host host ? host.extensions().get(key) : Optional.empty();
    }

    /** A device's components. */
    public static final class Store {
        private final Object owner;
        private final String ownTag;
        private Map<String, Object> components;
        private final Map<String, Registration<?, ?>> madeBy = new LinkedHashMap<>();
        private CompoundTag pending = new CompoundTag();

        public Store(Object owner, String ownTag) {
            this.owner = owner;
            this.ownTag = ownTag;
        }

        @SuppressWarnings({"unchecked", "rawtypes"})
        private synchronized Map<String, Object> components() {
            if (components == null) {
                components = new LinkedHashMap<>();
                List<Registration<?, ?>> registrations;
                synchronized (DeviceExtensions.class) { registrations = List.copyOf(REGISTRATIONS); }
                for (Registration r : registrations) {
                    if (!r.host().isInstance(owner) || components.containsKey(r.key().id())) continue;
                    if (r.tag().equals(ownTag)) throw new IllegalStateException("Extension " + r.key().id() + " would overwrite " + ownTag);
                    Object component = r.factory().apply(owner);
                    components.put(r.key().id(), component);
                    madeBy.put(r.key().id(), r);
                    if (component instanceof Component c) {
                        if (!r.tag().isEmpty() && pending.m_128441_(r.tag())) c.load(pending.m_128469_(r.tag()));
                        c.extensionAttached();
                    }
                }
            }
            return components;
        }

        public <T> Optional<T> get(Key<T> key) {
            Object component = components().get(key.id());
            return key.type().isInstance(component) ? Optional.of(key.type().cast(component)) : Optional.empty();
        }

        public void inventoryChanged(InventoryChange change) { each(c -> c.inventoryChanged(change)); }

        public void beforeRemove(Removal removal) { each(c -> c.beforeRemove(removal)); }

        /** Tells made components only; an unloading device makes none. */
        public synchronized void unload() { if (components != null) each(Component::unloaded); }

        public synchronized void invalidate() { if (components != null) each(Component::capabilitiesInvalidated); }

        public synchronized void revive() { if (components != null) each(Component::capabilitiesRevived); }

        private void each(java.util.function.Consumer<Component> action) {
            components().values().forEach(component -> { if (component instanceof Component c) action.accept(c); });
        }

        /** Reads saved component data; components made later take theirs from it. */
        public void load(CompoundTag tag) {
            pending = tag.m_6426_();
            if (components == null) return;
            synchronized (DeviceExtensions.class) {
                for (Registration<?, ?> r : REGISTRATIONS)
                    if (!r.tag().isEmpty() && tag.m_128441_(r.tag()) && madeBy.get(r.key().id()) == r && components.get(r.key().id()) instanceof Component c)
                        c.load(tag.m_128469_(r.tag()));
            }
        }

        public void save(CompoundTag tag) {
            Map<String, Object> made = components();
            synchronized (DeviceExtensions.class) {
                for (Registration<?, ?> r : REGISTRATIONS) {
                    if (r.tag().isEmpty() || madeBy.get(r.key().id()) != r || !(made.get(r.key().id()) instanceof Component c)) continue;
                    CompoundTag data = new CompoundTag();
                    c.save(data);
                    data.m_128405_("Version", r.version());
                    tag.m_128365_(r.tag(), data);
                }
            }
        }
    }
}

// Stand-in for Forge's ForgeRegistry: values by name in registration order, both ways; mirrored into the vanilla registry of the same key where BuiltInRegistries has one.
package net.minecraftforge.registries;

import java.util.*;
import net.minecraft.core.MappedRegistry;
import net.minecraft.core.Registry;
import net.minecraft.core.registries.BuiltInRegistries;
import net.minecraft.resources.ResourceKey;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.tags.ITagManager;

public class ForgeRegistry<V> implements IForgeRegistry<V> {
    private final ResourceKey<Registry<V>> key;
    private final Map<ResourceLocation, V> byName = new LinkedHashMap<>();
    private final Map<V, ResourceLocation> byValue = new IdentityHashMap<>();
    private final Map<ResourceLocation, ResourceLocation> aliases = new HashMap<>();
    private final ITagManager<V> tags;
    private boolean locked;

    @SuppressWarnings("unchecked")
    public ForgeRegistry(ResourceKey<Registry<V>> key) {
        this.key = key;
        this.tags = new ITagManager<>((Registry<V>) BuiltInRegistries.byKey(key));
    }

    @Override
    public ResourceKey<Registry<V>> getRegistryKey() { return key; }

    @Override
    public ResourceLocation getRegistryName() { return key.m_135782_(); }

    @Override
    public void register(String key, V value) { register(new ResourceLocation(key), value); }

    @Override
    @SuppressWarnings("unchecked")
    public synchronized void register(ResourceLocation key, V value) {
        Objects.requireNonNull(value, "Can not register a null value");
        if (locked) throw new IllegalStateException("Registry " + getRegistryName() + " is frozen; cannot register " + key);
        V old = byName.get(key);
        if (old != null && old != value) throw new IllegalStateException("Registry " + getRegistryName() + ": " + key + " is already registered to " + old);
        byName.put(key, value);
        // A value already held under another name is accepted again, and its reverse lookup moves
        // to the new name, whereas Forge refuses to register one object under two names.
        byValue.put(value, key);
        if (BuiltInRegistries.byKey(this.key) instanceof MappedRegistry<?> vanilla) ((MappedRegistry<V>) vanilla).register(ResourceKey.m_135785_(this.key, key), value);
    }

    /** An old name that lookups follow to a current one. */
    public void addAlias(ResourceLocation from, ResourceLocation to) {
        if (!from.equals(to)) aliases.put(from, to);
    }

    public boolean isLocked() { return locked; }

    /** Freezes the registry once loading has registered everything (done by the loader). */
    public void freeze() { locked = true; }

    /** The value of that name as a holder, if one is registered. */
    public Optional<net.minecraft.core.Holder.Reference<V>> getDelegate(ResourceLocation key) {
        V value = getValue(key);
        return value == null ? Optional.empty() : Optional.of(new net.minecraft.core.Holder.Reference<>(ResourceKey.m_135785_(this.key, resolve(key)), value));
    }

    public Optional<net.minecraft.core.Holder.Reference<V>> getDelegate(ResourceKey<V> key) { return getDelegate(key.m_135782_()); }

    /** The value's number: its place in registration order, or -1. */
    public int getID(ResourceLocation key) { return new ArrayList<>(byName.keySet()).indexOf(resolve(key)); }

    private ResourceLocation resolve(ResourceLocation key) {
        for (int i = 0; i < 16 && !byName.containsKey(key) && aliases.containsKey(key); i++) key = aliases.get(key);
        return key;
    }

    @Override
    public boolean containsKey(ResourceLocation key) { return byName.containsKey(resolve(key)); }

    @Override
    public boolean containsValue(V value) { return byValue.containsKey(value); }

    @Override
    public boolean isEmpty() { return byName.isEmpty(); }

    @Override
    public V getValue(ResourceLocation key) { return byName.get(resolve(key)); }

    @Override
    public ResourceLocation getKey(V value) { return byValue.get(value); }

    @Override
    public Set<ResourceLocation> getKeys() { return Collections.unmodifiableSet(byName.keySet()); }

    @Override
    public Collection<V> getValues() { return Collections.unmodifiableCollection(byName.values()); }

    @Override
    public Set<Map.Entry<ResourceKey<V>, V>> getEntries() {
        Set<Map.Entry<ResourceKey<V>, V>> out = new LinkedHashSet<>();
        byName.forEach((l, v) -> out.add(Map.entry(ResourceKey.m_135785_(key, l), v)));
        return out;
    }

    @Override
    public ITagManager<V> tags() { return tags; }

    @Override
    public Iterator<V> iterator() { return List.copyOf(byName.values()).iterator(); }
}

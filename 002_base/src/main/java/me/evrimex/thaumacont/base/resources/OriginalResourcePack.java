/*
 * Serves an in-memory map of archive member bytes as a client resource pack. The constructor
 * requires a pack.mcmeta entry, indexes every assets/<namespace>/<path> entry by resource
 * location, and records the namespaces it saw. The lookup overrides answer from that index and
 * serve client resources only. The maps are unmodifiable after construction, and each read returns
 * a fresh ByteArrayInputStream over the stored array.
 */
package me.evrimex.thaumacont.base.resources;

import java.io.ByteArrayInputStream;
import java.io.InputStream;
import java.util.Collections;
import java.util.HashSet;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.TreeMap;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.AbstractPackResources;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.resources.IoSupplier;

final class OriginalResourcePack extends AbstractPackResources {
    private final byte[] metadata;
    private final Map<ResourceLocation, byte[]> entries;
    private final Set<String> namespaces;

    OriginalResourcePack(final String id, final Map<String, byte[]> output) {
        super(id, true);
        // A missing pack.mcmeta entry throws NullPointerException, so the output map must contain
        // one.
        this.metadata = Objects.requireNonNull(output.get("pack.mcmeta"));
        final TreeMap<ResourceLocation, byte[]> indexed = new TreeMap<>();
        final HashSet<String> domains = new HashSet<>();
        output.forEach((path, bytes) -> {
            if (!path.startsWith("assets/")) {
                return;
            }
            // The limit of 3 keeps the whole remainder as one path:
            // assets/thaumcraft/textures/a.png splits into assets, thaumcraft and textures/a.png.
            // Shorter paths are skipped.
            final String[] parts = path.split("/", 3);
            if (parts.length != 3) {
                return;
            }
            final ResourceLocation location =
                ResourceLocation.m_135820_(parts[1] + ":" + parts[2]);
            // When m_135820_ yields null, the entry is skipped and its namespace is not recorded.
            if (location != null) {
                domains.add(parts[1]);
                // A null byte array fails here, with the path as the message.
                indexed.put(location, Objects.requireNonNull(bytes, path));
            }
        });
        this.entries = Collections.unmodifiableMap(indexed);
        this.namespaces = Set.copyOf(domains);
    }

    @Override
    public IoSupplier<InputStream> m_8017_(final String... path) {
        // pack.mcmeta is served directly. Other keys must pass the safe-path test and have three
        // segments; the first segment is dropped and the second is taken as the namespace.
        final String key = String.join("/", path);
        if ("pack.mcmeta".equals(key)) {
            return () -> new ByteArrayInputStream(this.metadata);
        }
        if (!OriginalResources.safePath(key)) {
            return null;
        }
        final String[] parts = key.split("/", 3);
        if (parts.length != 3) {
            return null;
        }
        final ResourceLocation location = ResourceLocation.m_135820_(parts[1] + ":" + parts[2]);
        return location == null ? null :
            m_214146_(PackType.CLIENT_RESOURCES, location);
    }

    @Override
    public IoSupplier<InputStream> m_214146_(final PackType type,
        final ResourceLocation location) {
        // Server data requests always get null.
        final byte[] bytes = type == PackType.CLIENT_RESOURCES ? this.entries.get(location) : null;
        return bytes == null ? null : () -> new ByteArrayInputStream(bytes);
    }

    @Override
    public void m_8031_(final PackType type, final String namespace, final String prefix,
        final PackResources.ResourceOutput output) {
        if (type != PackType.CLIENT_RESOURCES || !this.namespaces.contains(namespace)) {
            return;
        }
        // Adding a trailing slash makes prefix textures match textures/x but not textures2/x; an
        // empty prefix matches every entry in the namespace.
        final String directory = prefix.isEmpty() ? "" : prefix + "/";
        this.entries.forEach((location, bytes) -> {
            if (location.m_135827_().equals(namespace)
                && location.m_135815_().startsWith(directory)) {
                output.accept(location,
                    (IoSupplier<InputStream>) () -> new ByteArrayInputStream(bytes));
            }
        });
    }

    @Override
    public Set<String> m_5698_(final PackType type) {
        // Only client resources report namespaces; any other pack type gets an empty set.
        return type == PackType.CLIENT_RESOURCES ? this.namespaces : Set.of();
    }

    @Override
    public void close() {
        // The immutable in-memory pack owns no native resource to close.
    }
}

/*
 * Wraps pack resources so that namespaces and top-level data directories under their former names
 * are reached under the current ones. Reads try the current location first, then the former
 * namespace, then, for server data, the former directory name. Listing merges all of those
 * combinations under the current namespace and directory and keeps the first hit for each
 * location. Client language JSON files are rewritten on read so their keys use
 * SeriesNamespaces.languageKey. All other calls go straight to the wrapped pack.
 */
package me.evrimex.thaumacont.base.migration;

import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.util.Collection;
import java.util.HashSet;
import java.util.List;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;
import net.minecraft.server.packs.metadata.MetadataSectionSerializer;
import net.minecraft.server.packs.resources.IoSupplier;

/** Exposes a pack's former namespaces and directories under their current names. */
public final class LegacyPackView implements PackResources {

    private final PackResources source;

    private LegacyPackView(PackResources source) {
        this.source = source;
    }

    public static List<PackResources> wrap(List<PackResources> packs, PackType type) {
        return packs.stream().map(pack -> {
            if (pack instanceof LegacyPackView)
                return pack;
            // Server data packs are always wrapped. Other types are wrapped only when their
            // m_5542_ does not start with file/ and they declare a namespace that
            // SeriesNamespaces.current changes.
            if (type != PackType.SERVER_DATA && !pack.m_5542_().startsWith("file/")) {
                for (var name : pack.m_5698_(type))
                    if (!SeriesNamespaces.current(name).equals(name))
                        return (PackResources) new LegacyPackView(pack);
                return pack;
            }
            return new LegacyPackView(pack);
        }).toList();
    }

    @Override
    public Set<String> m_5698_(PackType type) {
        var names = new HashSet<String>();
        // Namespaces are reported under their current names, so a pack holding both the old and
        // the new name yields one entry.
        source.m_5698_(type).forEach(name -> names.add(SeriesNamespaces.current(name)));
        return names;
    }

    @Override
    public IoSupplier<InputStream> m_214146_(PackType type, ResourceLocation location) {
        var current = source.m_214146_(type, location);
        var old = SeriesNamespaces.former(location.m_135827_());
        // The former namespace is tried only on a miss, and archivePath keeps that old namespace
        // on the lookup location.
        var value = current == null && old != null
            ? source.m_214146_(type, LegacyLocations.archivePath(old, location.m_135815_())) : current;
        if (value == null && type == PackType.SERVER_DATA) {
            // For server data the first directory is replaced by its former name; if former("x")
            // were "y", x/a.json is retried as y/a.json in the current namespace and then in the
            // former one.
            var previous = directory(location.m_135815_(), true);
            if (!previous.equals(location.m_135815_())) {
                value = source.m_214146_(type,
                    new ResourceLocation(location.m_135827_(), previous));
                if (value == null && old != null)
                    value = source.m_214146_(type,
                        LegacyLocations.archivePath(old, previous));
            }
        }
        return language(type, location.m_135815_(), value);
    }

    private static String directory(String path, boolean previous) {
        // Only the first path segment is mapped. A path without a slash is mapped whole, and an
        // unmapped segment returns the path unchanged.
        int slash = path.indexOf('/');
        var head = slash < 0 ? path : path.substring(0, slash);
        var name = previous ? SeriesNamespaces.former(head)
            : SeriesNamespaces.current(head);
        return name == null || name.equals(head) ? path : name + (slash < 0 ? "" : path.substring(slash));
    }

    @Override
    public void m_8031_(PackType type, String namespace, String prefix,
            PackResources.ResourceOutput out) {
        var old = SeriesNamespaces.former(namespace);
        var oldPrefix = type == PackType.SERVER_DATA ? directory(prefix, true) : prefix;
        // Takes the direct path when there is no former namespace and no directory change and, for
        // server data, the prefix is non-empty with an already-current directory; results then
        // change only by language rewriting.
        if (old == null && oldPrefix.equals(prefix)
            && (type != PackType.SERVER_DATA
                || !prefix.isEmpty() && directory(prefix, false).equals(prefix))) {
            source.m_8031_(type, namespace, prefix,
                (key, value) -> out.accept(key,
                    language(type, key.m_135815_(), value)));
            return;
        }
        // seen keeps the first resource for each canonical location, so the current namespace and
        // prefix win over former ones because of the call order below.
        var seen = new HashSet<ResourceLocation>();
        PackResources.ResourceOutput collect = (key, value) -> {
            // Server data keys are renamed to the current directory, and every key is moved to the
            // requested namespace.
            var path = type == PackType.SERVER_DATA
                ? directory(key.m_135815_(), false) : key.m_135815_();
            var canonical = new ResourceLocation(namespace, path);
            if (seen.add(canonical))
                out.accept(canonical, language(type, key.m_135815_(), value));
        };
        source.m_8031_(type, namespace, prefix, collect);
        if (old != null)
            source.m_8031_(type, old, prefix, collect);
        if (!oldPrefix.equals(prefix)) {
            source.m_8031_(type, namespace, oldPrefix, collect);
            if (old != null)
                source.m_8031_(type, old, oldPrefix, collect);
        }
    }

    private static IoSupplier<InputStream> language(PackType type, String path,
            IoSupplier<InputStream> value) {
        // Only client-resource files under lang/ ending in .json are rewritten; the returned
        // supplier reads and rewrites the file on each open.
        if (value == null || type != PackType.CLIENT_RESOURCES || !path.startsWith("lang/")
            || !path.endsWith(".json"))
            return value;
        return () -> {
            byte[] original;
            try (var input = value.m_247737_()) {
                original = input.readAllBytes();
            }
            try {
                var text = JsonParser
                    .parseString(new String(original, StandardCharsets.UTF_8))
                    .getAsJsonObject();
                var canonical = new JsonObject();
                boolean changed = false;
                for (var pair : text.entrySet()) {
                    // If the renamed key already exists as its own entry in the file, the renamed
                    // copy is dropped and that existing entry is kept.
                    var key = SeriesNamespaces.languageKey(pair.getKey());
                    if (!key.equals(pair.getKey())) {
                        changed = true;
                        if (text.has(key))
                            continue;
                    }
                    canonical.add(key, pair.getValue());
                }
                // Files with no renamed key, and files that fail to parse or are not a JSON
                // object, come back as their original bytes.
                if (changed)
                    return new ByteArrayInputStream(
                        canonical.toString().getBytes(StandardCharsets.UTF_8));
            } catch (JsonParseException | IllegalStateException ignored) {
            }
            return new ByteArrayInputStream(original);
        };
    }

    @Override
    public IoSupplier<InputStream> m_8017_(String... path) {
        return source.m_8017_(path);
    }

    @Override
    public <T> T m_5550_(MetadataSectionSerializer<T> serializer) throws IOException {
        return source.m_5550_(serializer);
    }

    @Override
    public String m_5542_() {
        return source.m_5542_();
    }

    @Override
    public boolean m_246538_() {
        return source.m_246538_();
    }

    @Override
    public boolean isHidden() {
        return source.isHidden();
    }

    @Override
    public Collection<PackResources> getChildren() {
        var children = source.getChildren();
        // Child packs are wrapped unconditionally, without the filtering that wrap applies.
        return children == null ? null
            : children.stream().map(child -> (PackResources) new LegacyPackView(child)).toList();
    }

    @Override
    public void close() {
        source.close();
    }
}

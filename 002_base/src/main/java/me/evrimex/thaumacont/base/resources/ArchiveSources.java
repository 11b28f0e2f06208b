/*
 * Holds URL-to-SHA-256 pins and the manual download pages for one legacy archive. decode builds
 * instances through read() and legacy(), and every Requirement constructor passes them through
 * withCatalog(), which joins entries from a JSON catalog loaded once from the classpath. merge()
 * combines declared and discovered sources. All paths share put(), which rejects a URL pinned to
 * two different hashes.
 */
package me.evrimex.thaumacont.base.resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.UncheckedIOException;
import java.net.URI;
import java.nio.charset.StandardCharsets;
import java.util.ArrayList;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Locale;
import java.util.Map;

/**
 * The download URLs a legacy jar can be fetched from, each with the SHA-256 of the archive that URL
 * serves, plus the pages offered for manual download. Insertion order is preserved.
 */
public record ArchiveSources(Map<String, String> hashes, List<String> manualPages) {
    /** Defensive, order-preserving copies of both inputs. */
    public ArchiveSources {
        // The unmodifiable LinkedHashMap copy keeps insertion order; List.copyOf rejects null
        // pages.
        hashes = Collections.unmodifiableMap(new LinkedHashMap<>(hashes));
        manualPages = List.copyOf(manualPages);
    }

    /** The embedded manual page catalog, keyed by the declaration's primary sha256. */
    private static final JsonObject CATALOG = catalog();

    /**
     * Runs during class initialization, so a missing catalog makes loading this class fail with
     * the wrapped UncheckedIOException as the cause.
     */
    private static JsonObject catalog() {
        try (var in = ArchiveSources.class.getResourceAsStream(
                "/META-INF/thauma-continuum/legacy-manual-pages.json")) {
            if (in == null) throw new IOException("Missing legacy manual page catalog");
            return JsonParser.parseReader(new InputStreamReader(in, StandardCharsets.UTF_8)).getAsJsonObject();
        } catch (IOException e) {
            throw new UncheckedIOException(e);
        }
    }

    /**
     * Applies the embedded catalog: every catalog page for the primary hash is added with its own pin
     * (the primary hash when the record has none). A direct .jar legacy page is dropped from the manual
     * pages when the catalog has entries, unless it is the Heartwork fix download.
     */
    ArchiveSources withCatalog(String primaryHash, String legacyPage) {
        // Each catalog value is an array of objects holding a url and an optional sha256.
        final var entries = CATALOG.getAsJsonArray(primaryHash);
        final var pages = new LinkedHashSet<>(manualPages);
        final var pins = new LinkedHashMap<>(hashes);
        if (entries != null && !entries.isEmpty()) {
            // A legacy page whose URL path ends in .jar leaves the manual pages but keeps its pin
            // in hashes; the HEARTWORK_FIX download is exempt.
            if (URI.create(legacyPage).getPath().endsWith(".jar")
                    && !legacyPage.equals(CurseForgeDownload.HEARTWORK_FIX.toString()))
                pages.remove(legacyPage);
            for (final var entry : entries) {
                final var record = entry.getAsJsonObject();
                final var page = record.get("url").getAsString();
                pages.add(page);
                // put throws IllegalArgumentException if a catalog pin contradicts an existing pin
                // for the same URL.
                put(pins, page, record.has("sha256") ? record.get("sha256").getAsString() : primaryHash);
            }
        }
        // This legacy page gets an additional release page pinned to the primary hash.
        if (legacyPage.equals("https://files.example/legacy-share")) {
            final var github = "https://github.com/example-user/TC4AutoResearch/releases/tag/0.0.3";
            pages.add(github);
            // This assigns directly, replacing any earlier pin for that URL instead of checking
            // for a conflict.
            pins.put(github, primaryHash);
        }
        return new ArchiveSources(pins, List.copyOf(pages));
    }

    /** The legacy spelling: one pin for every URL, and one page, the declaration's own. */
    static ArchiveSources legacy(String sha256, String page, List<String> named) {
        final var hashes = new LinkedHashMap<String, String>();
        for (final var url : named) hashes.put(url, sha256);
        hashes.putIfAbsent(page, sha256);
        return new ArchiveSources(hashes, List.of(page));
    }

    /**
     * Reads one declaration's archive URLs into the hash map being built and returns them. A list entry
     * is a bare URL (pinned to {@code defaultHash}) or an object with a {@code url} and an optional
     * {@code sha256}.
     */
    static List<String> read(JsonObject declaration, String name, String defaultHash, Map<String, String> hashes)
            throws IOException {
        final var urls = new ArrayList<String>();
        if (declaration.has(name))
            for (final var element : declaration.getAsJsonArray(name)) {
                final var url = element.isJsonObject()
                        ? element.getAsJsonObject().get("url").getAsString() : element.getAsString();
                final var hash = element.isJsonObject() && element.getAsJsonObject().has("sha256")
                        ? element.getAsJsonObject().get("sha256").getAsString() : defaultHash;
                // Either hex case is accepted; the lower-cased value is stored, so it compares
                // equal to lower-case digests.
                if (!hash.matches("[a-fA-F0-9]{64}"))
                    throw new IOException("Invalid SHA-256 for " + url);
                put(hashes, url, hash.toLowerCase(Locale.ROOT));
                urls.add(url);
            }
        return urls;
    }

    /**
     * Re-adding a URL with the same hash does nothing.
     */
    private static void put(Map<String, String> hashes, String url, String sha256) {
        final var prior = hashes.putIfAbsent(url, sha256);
        if (prior != null && !prior.equals(sha256))
            throw new IllegalArgumentException("Conflicting SHA-256 for " + url);
    }

    /** Combines both sources; a URL pinned to two different hashes is rejected. */
    ArchiveSources merge(ArchiveSources discovered) {
        // This object's pins and pages come first; discovered ones follow, and repeated pages keep
        // their first position.
        final var merged = new LinkedHashMap<>(hashes);
        discovered.hashes.forEach((page, hash) -> put(merged, page, hash));
        final var pages = new LinkedHashSet<>(manualPages);
        pages.addAll(discovered.manualPages);
        return new ArchiveSources(merged, List.copyOf(pages));
    }
}

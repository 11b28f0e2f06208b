/*
 * Fetches signed JSON release catalogs from the configured sites, checks every release entry, and
 * downloads jar files under size, time, redirect and hash limits. Loading a catalog runs snapshot,
 * then manifest, which fetches the body and its ".sig" through transfer and verifies them, then
 * parseCatalog, which calls release for each channel. Sites are tried in order, and each failure
 * is kept as a suppressed exception. Third-party entries skip the site-origin rules and are
 * flagged, so links and download accept only their one declared URL. A verified body and proof can
 * be cached to a file and read back by cachedSnapshot, which verifies them again.
 */
package me.evrimex.thaumacont.updater;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.ByteArrayOutputStream;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URI;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardOpenOption;
import java.security.PublicKey;
import java.time.Duration;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Set;
import java.util.stream.Collectors;
import java.util.stream.Stream;

import me.evrimex.thaumacont.updater.download.DownloadQueue;

public final class ReleaseApi {
    public static final URI PUBLIC_SERVER = URI.create("https://updates.example/");
    /**
     * Upper bound on any declared jar size: 128 * 1024 * 1024 = 134217728 bytes.
     */
    private static final long MAX_JAR = 128L * 1024 * 1024;
    /**
     * Default site list; manualPages compares sites against it to decide whether PUBLIC_SERVER is
     * the primary site.
     */
    public static final List<URI> SITES = List.of(PUBLIC_SERVER);
    private final List<URI> sites;
    private final int timeoutMillis;
    /**
     * When null, verified falls back to ManifestTrust.publicKey().
     */
    private final PublicKey verificationKey;

    /**
     * One download location with its expected SHA-256 hex digest and exact byte length.
     */
    public record Source(URI url, String sha256, long size) {}
    public record Release(String modid, String version, String filename, String sha256,
                          long size, URI url, List<Source> sources, List<URI> manualPages,
                          List<Source> manualFiles, boolean thirdParty,
                          Map<String, String> additionalMods) {
        /**
         * Convenience form with no alternates, no manual links, not third-party and no additional
         * mods.
         */
        public Release(String modid, String version, String filename, String sha256,
                       long size, URI url) {
            this(modid, version, filename, sha256, size, url, List.of(), List.of(), List.of(), false, Map.of());
        }

        public Release(String modid, String version, String filename, String sha256,
                       long size, URI url, List<Source> sources, List<URI> manualPages,
                       List<Source> manualFiles) {
            this(modid, version, filename, sha256, size, url, sources, manualPages, manualFiles, false, Map.of());
        }

        /**
         * The modid is replaced by SeriesIds.current(modid), null collections become empty, and
         * the others are copied into immutable collections, so List.copyOf and Map.copyOf throw on
         * null elements.
         */
        public Release {
            modid = SeriesIds.current(modid); sources = sources == null ? List.of() : List.copyOf(sources);
            manualPages = manualPages == null ? List.of() : List.copyOf(manualPages);
            manualFiles = manualFiles == null ? List.of() : List.copyOf(manualFiles);
            additionalMods = additionalMods == null ? Map.of() : Map.copyOf(additionalMods);
        }

        /**
         * Rebuilds the primary download from the release's own url, hash and size.
         */
        Source primary() { return new Source(url, sha256, size); }
        /**
         * An unknown URL falls back to the primary Source, so download checks it against the
         * primary hash and size.
         */
        Source from(URI source) {
            return sources.stream().filter(value -> value.url().equals(source)).findFirst().orElse(primary());
        }
        /**
         * Finds which known file a local jar is by hash and length: the primary first, then
         * alternates, then manual files, or null if none matches. A matching hash with a size off
         * by one byte matches nothing.
         */
        Source matching(String hash, long length) {
            if (sha256.equals(hash) && size == length) return primary();
            return Stream.concat(sources.stream(), manualFiles.stream()).filter(value ->
                    value.sha256().equals(hash) && value.size() == length).findFirst().orElse(null);
        }
    }
    public record Channels(String name, URI changelog, Release stable, Release testing) {}
    /**
     * A mod counts as third-party only when its stable release carries the thirdParty flag.
     */
    public record Catalog(Set<String> managed, Map<String, Channels> releases) {
        boolean thirdParty(String modid) {
            Channels channels = releases.get(modid);
            return channels != null && channels.stable() != null && channels.stable().thirdParty();
        }

        /**
         * Returns a new mutable set: the managed ids minus the third-party ones.
         */
        Set<String> seriesIds() {
            var claimed = new HashSet<>(managed); claimed.removeIf(this::thirdParty); return claimed;
        }

        /**
         * With false the same catalog comes back unchanged; with true a new catalog holds only the
         * third-party mods, and its managed set equals the kept keys.
         */
        Catalog forScope(boolean thirdParty) {
            if (!thirdParty) return this;
            Map<String, Channels> values = new LinkedHashMap<>();
            for (var mod : managed) if (thirdParty(mod)) values.put(mod, releases.get(mod));
            return new Catalog(Set.copyOf(values.keySet()), Map.copyOf(values));
        }
    }

    /**
     * The first site that succeeds wins. A 404 from any site, recognised by transfer's exact
     * message text, means there is no community catalog, so an empty map is returned without
     * trying further sites. Any other failure is suppressed and the next site is tried.
     */
    Map<String, Channels> communityStable(Set<String> activeProductionMods) throws IOException {
        IOException failure = new IOException("No community stable catalog available");
        for (var site : sites) {
            try { return communityStable(site, activeProductionMods); }
            catch (IOException ioe) {
                if ("Release server returned HTTP 404".equals(ioe.getMessage())) return Map.of();
                failure.addSuppressed(ioe);
            }
        }
        throw failure;
    }

    private Map<String, Channels> communityStable(URI site, Set<String> activeProductionMods) throws IOException {
        // The same path is used both for the download and as the signed path, so the signature
        // must cover exactly this file; the body is capped at 512 KiB.
        String path = "/assets/site/author-releases/stable.json";
        var manifest = manifest(site, path, path, 512 * 1024);
        byte[] body = manifest.body();
        try {
            var root = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
            // Only schema 1 is accepted here; the main catalog uses schema 2.
            if (root.get("schema").getAsInt() != 1) throw new IOException("Unsupported community release catalog");
            var mods = root.getAsJsonObject("mods");
            if (mods.size() > 512) throw new IOException("Community release catalog exceeds limit");
            Map<String, Channels> values = new LinkedHashMap<>();
            var seen = new HashSet<String>();
            for (var entry : mods.entrySet()) {
                String modid = entry.getKey();
                // Ids already active in production are skipped before validation, so they are
                // never added to seen.
                if (activeProductionMods.contains(modid)) continue;
                var value = entry.getValue().getAsJsonObject();
                String version = value.get("version").getAsString();
                // seen rejects duplicate ids and, through checkThirdPartyMod, caps the catalog at
                // 512 mods.
                checkThirdPartyMod(seen, modid, version);
                String filename = FilesSupport.filename(value.get("filename").getAsString());
                String sha = value.get("sha256").getAsString();
                // longValueExact throws on fractional or out-of-range values; the RuntimeException
                // handler below turns that into an IOException.
                long size = value.get("size").getAsBigDecimal().longValueExact();
                URI url = site.resolve(value.get("url").getAsString());
                // The URL must stay on the site's origin, and its path is fixed by modid, hash and
                // filename. For modid "abc", hash h and filename "abc.jar", only
                // /download/files/author-releases/abc/h/abc.jar passes.
                if (!sha.matches("[a-f0-9]{64}") || size <= 0 || size > MAX_JAR || !sameOrigin(site, url)
                        || !url.getPath().equals("/download/files/author-releases/" + modid + "/" + sha + "/" + filename))
                    throw new IOException("Invalid community release: " + modid);
                // Also requires one of the configured sites, http or https, and no user info,
                // query or fragment.
                requireOrigin(url);
                // The thirdParty flag makes links and download use only this URL.
                var release = new Release(modid, version, filename, sha, size, url, List.of(), List.of(), List.of(), true, Map.of());
                // Community entries have no changelog and no testing channel.
                values.put(modid, new Channels(value.get("name").getAsString(), null, release, null));
            }
            return Map.copyOf(values);
        } catch (RuntimeException ex) { throw new IOException("Malformed community release catalog", ex); }
    }

    /**
     * The default uses the public site list and a 7000 ms read timeout; a single explicit site
     * gets 10000 ms.
     */
    public ReleaseApi() { this(SITES, 7000); }
    public ReleaseApi(URI site) { this(List.of(site), 10000); }
    ReleaseApi(URI site, int timeoutMillis) { this(List.of(site), timeoutMillis); }
    ReleaseApi(List<URI> sites, int timeoutMillis) { this(sites, timeoutMillis, null); }
    /**
     * The site list is copied, so later changes by the caller do not affect which origins are
     * allowed.
     */
    ReleaseApi(List<URI> sites, int timeoutMillis, PublicKey verificationKey) {
        this.sites = List.copyOf(sites); this.timeoutMillis = timeoutMillis;
        this.verificationKey = verificationKey;
    }
    /**
     * The proof is kept with the body so the pair can be cached and verified again later.
     */
    private record SignedManifest(byte[] body, byte[] proof) {}

    /**
     * Returns only after ManifestTrust.verify returns normally. The claimed path is the canonical
     * catalog path, which can differ from the URL the body came from.
     */
    private SignedManifest verified(String claimedPath, byte[] body, byte[] proof) throws IOException {
        ManifestTrust.verify(claimedPath, body, proof, verificationKey == null ? ManifestTrust.publicKey() : verificationKey);
        return new SignedManifest(body, proof);
    }

    /**
     * Downloads the body with the given limit and a 20 s budget, then signaturePath + ".sig" with
     * a 4096-byte cap and a 10 s budget. Both go through transfer as non-third-party, so the
     * origin rules apply, and progress is ignored.
     */
    private SignedManifest manifest(URI site, String path, String signaturePath, int limit)
            throws IOException {
        var data = new ByteArrayOutputStream();
        transfer(site.resolve(path), data, limit, Duration.ofSeconds(20), (done, total) -> {}, false);
        var proof = new ByteArrayOutputStream();
        // The signature comes from signaturePath, not path, so a body fetched from a fallback path
        // must still match the canonical path's signature.
        try { transfer(site.resolve(signaturePath + ".sig"), proof, 4096, Duration.ofSeconds(10), (done, total) -> {}, false); }
        catch (IOException exception) { throw new IOException("Cannot obtain the release signature for " + signaturePath, exception); }
        return verified(signaturePath, data.toByteArray(), proof.toByteArray());
    }

    /**
     * Picks, per mod, the stable release or a newer testing release.
     */
    public Map<String, Release> latest(boolean includeUnstable) throws IOException {
        // Testing replaces stable only when there is no stable, or when its Version compares
        // strictly greater. With stable 1.2.0 and testing 1.2.0, stable is kept. Mods with neither
        // are left out.
        Map<String, Release> releases = new LinkedHashMap<>();
        // With includeUnstable false, parseCatalog never sets testing, so only stable releases are
        // picked.
        catalog(includeUnstable).forEach((modid, channels) -> {
            Release selected = channels.stable();
            if (channels.testing() != null && (selected == null ||
                    Version.parse(channels.testing().version()).compareTo(Version.parse(selected.version())) > 0))
                selected = channels.testing();
            if (selected != null) releases.put(modid, selected);
        });
        return releases;
    }

    public Map<String, Channels> catalog(boolean includeUnstable) throws IOException {
        return snapshot(includeUnstable).releases();
    }

    public Catalog snapshot(boolean includeUnstable) throws IOException { return snapshot("default", includeUnstable); }

    /**
     * UpdaterConfig.baselineName decides whether the name is the default. Other baselines keep the
     * raw argument in "/baselines/<baseline>.json".
     */
    static String catalogPath(String baseline) throws IOException {
        return "default".equals(UpdaterConfig.baselineName(baseline)) ? "/latest.json" : "/baselines/" + baseline + ".json";
    }

    /**
     * Builds one catalog URL per configured site without any network access.
     */
    public List<URI> catalogLinks(String baseline) throws IOException {
        String path = catalogPath(baseline);
        return sites.stream().map(site -> site.resolve(path)).toList();
    }

    public Catalog snapshot(String baseline, boolean includeUnstable) throws IOException {
        return snapshot(baseline, includeUnstable, null);
    }

    /**
     * Sites are tried in order. For the default baseline, when the failing site is the public
     * server or the only site, the "/api/v2/mods" body is tried next, still checked against the
     * "/latest.json" signature.
     */
    Catalog snapshot(String baseline, boolean includeUnstable, Path verifiedCache) throws IOException {
        String path = catalogPath(baseline);
        IOException failure = new IOException("No release catalog available");
        for (URI site : sites) {
            try {
                return snapshot(site, path, baseline, includeUnstable, verifiedCache);
            } catch (IOException ioe) {
                failure.addSuppressed(ioe);
                if ("default".equals(baseline) && (site.equals(PUBLIC_SERVER) || sites.size() == 1)) {
                    try {
                        return snapshot(site, "/api/v2/mods", baseline, includeUnstable, verifiedCache);
                    } catch (IOException fallback) { failure.addSuppressed(fallback); }
                }
            }
        }
        // distinct collapses identical messages when several sites fail the same way, and the
        // joined causes go into the final message.
        String causes = Arrays.stream(failure.getSuppressed()).map(Throwable::getMessage)
                .distinct().collect(Collectors.joining(" / "));
        throw new IOException(failure.getMessage() + ": " + causes, failure);
    }

    public List<URI> manualPages(String modid) {
        // Uses PUBLIC_SERVER for the default list, otherwise the first configured site; an empty
        // site list makes get(0) throw.
        URI site = sites.equals(SITES) ? PUBLIC_SERVER : sites.get(0);
        return List.of(site.resolve("/mods/" + modid + "/index.html"));
    }

    /**
     * A third-party release gets only its own URL. Otherwise the result keeps order and drops
     * duplicates: the catalog's manual links, the mod's index page, then the download path on the
     * primary site.
     */
    List<URI> manualPages(Release release) {
        if (release.thirdParty()) return List.of(release.url());
        LinkedHashSet<URI> pages = new LinkedHashSet<>(release.manualPages());
        pages.addAll(manualPages(release.modid()));
        URI site = sites.equals(SITES) ? PUBLIC_SERVER : sites.get(0);
        pages.add(site.resolve(release.url().getRawPath()));
        return List.copyOf(pages);
    }

    /**
     * Loads the signed catalog from the origin of a page that must lie on a
     * configured release site.
     */
    public Catalog catalogForPage(URI manualPage, boolean includeUnstable) throws IOException {
        return catalogForPage(manualPage, "default", includeUnstable);
    }

    /**
     * requireOrigin ties the page to a configured site. Its root becomes the catalog site, with no
     * fallback path and no cache.
     */
    public Catalog catalogForPage(URI manualPage, String baseline, boolean includeUnstable) throws IOException {
        requireOrigin(manualPage);
        return snapshot(manualPage.resolve("/"), catalogPath(baseline), baseline, includeUnstable, null);
    }

    private Catalog snapshot(URI site, String path, String requestedBaseline, boolean includeUnstable, Path verifiedCache)
            throws IOException {
        // The signature path always follows the requested baseline, whatever path was fetched, and
        // bodies are capped at 4 MiB.
        var signed = manifest(site, path, catalogPath(requestedBaseline), 4 * 1024 * 1024);
        // Parsing happens before caching, so a body that fails parsing is never written to the
        // cache.
        Catalog catalog = parseCatalog(site, signed.body(), requestedBaseline, includeUnstable);
        if (verifiedCache != null) {
            var staged = new ByteArrayOutputStream();
            // Cache layout: a 4-byte big-endian proof length, the proof bytes, then the body to
            // the end of the file. cachedSnapshot reads the same layout.
            try (var output = new DataOutputStream(staged)) {
                output.writeInt(signed.proof().length); output.write(signed.proof()); output.write(signed.body());
            }
            FilesSupport.writeAtomic(verifiedCache, staged.toByteArray());
        }
        return catalog;
    }

    /**
     * The file is opened without following symbolic links. The proof length must be 1 to 4096, the
     * same cap manifest puts on signatures, and the body is read through ManifestTrust.read with a
     * 4 MiB cap.
     */
    Catalog cachedSnapshot(Path verifiedCache, String requestedBaseline) throws IOException {
        try (var input = new DataInputStream(Files.newInputStream(verifiedCache, LinkOption.NOFOLLOW_LINKS))) {
            int proofLength = input.readInt();
            if (proofLength <= 0 || proofLength > 4096) throw new IOException("Invalid cached manifest signature length");
            byte[] proof = input.readNBytes(proofLength);
            // Cached bytes are verified again before use, exactly as if freshly downloaded.
            var signed = verified(catalogPath(requestedBaseline), ManifestTrust.read(input, 4 * 1024 * 1024), proof);
            // Release URLs are resolved and checked against the first configured site, and testing
            // releases are always included.
            return parseCatalog(sites.get(0), signed.body(), requestedBaseline, true);
        }
    }

    /**
     * Requires schema 2 and a baseline equal to the requested one, with a missing baseline read as
     * "default". The managed_modids whitelist must be present and holds at most 512 ids; excluded
     * ids are removed after the cap.
     */
    private Catalog parseCatalog(URI apiOrigin, byte[] body, String requestedBaseline, boolean includeUnstable) throws IOException {
        try {
        var root = JsonParser.parseString(new String(body, StandardCharsets.UTF_8)).getAsJsonObject();
        if (root.get("schema").getAsInt() != 2) throw new IOException("Unsupported release API schema");
        String baseline = root.has("baseline") ? root.get("baseline").getAsString() : "default";
        if (!requestedBaseline.equals(baseline)) throw new IOException("Expected release baseline " +
                requestedBaseline + ", received " + baseline);
        if (!root.has("managed_modids") || !root.get("managed_modids").isJsonArray())
            throw new IOException("Release API is missing the managed_modids whitelist");
        Set<String> managed = new LinkedHashSet<>();
        for (JsonElement item : root.getAsJsonArray("managed_modids")) {
            // Each entry must be a valid string id. add returning false means two entries map to
            // the same canonical id, and that fails the whole catalog.
            if (!item.isJsonPrimitive() || !item.getAsJsonPrimitive().isString() ||
                    !UpdateEngine.validModid(item.getAsString()) || !managed.add(SeriesIds.current(item.getAsString())))
                throw new IOException("Invalid or duplicate managed modid");
        }
        if (managed.size() > 512) throw new IOException("Managed modid whitelist exceeds limit");
        managed.removeAll(UpdateEngine.EXCLUDED);
        Map<String, Channels> values = new LinkedHashMap<>();
        Set<String> seen = new HashSet<>();
        // Mods outside the whitelist are skipped silently, and a repeated canonical id fails.
        // deployment_allowed false drops the id from managed, so it also leaves the completeness
        // check.
        for (JsonElement element : root.getAsJsonArray("mods")) {
            var object = element.getAsJsonObject();
            String apiModid = object.get("modid").getAsString();
            String canonical = SeriesIds.current(apiModid);
            if (!managed.contains(canonical)) continue;
            if (!seen.add(canonical)) throw new IOException("Duplicate API mod ID: " + canonical);
            if (object.has("deployment_allowed") && !object.get("deployment_allowed").getAsBoolean()) {
                managed.remove(canonical); continue;
            }
            String modid = canonical;
            // release checks identity and paths against the id as the API sent it, while channels
            // are keyed by the canonical id.
            Release stable = release(apiOrigin, object.get("latest_stable"), apiModid, true);
            Release testing = includeUnstable ? release(apiOrigin, object.get("latest_testing"), apiModid, false) : null;
            String name = object.has("name") ? object.get("name").getAsString() : modid;
            // The changelog URL is also built from the id as sent.
            values.put(modid, new Channels(name, apiOrigin.resolve("/docs/changelogs/" + apiModid + ".html"), stable, testing));
        }
        // A non-default baseline must list a release for every remaining managed id; the default
        // catalog may be partial.
        if (!"default".equals(requestedBaseline) && !values.keySet().equals(managed))
            throw new IOException("Incomplete release baseline: " + requestedBaseline);
        // Seeding with managed ids stops third-party entries from reusing them, and managed ids
        // count toward the 512 cap in checkThirdPartyMod.
        Set<String> claimed = new HashSet<>(managed);
        if (root.has("third_party")) for (JsonElement element : root.getAsJsonArray("third_party")) {
            var object = element.getAsJsonObject();
            String modid = object.get("modid").getAsString();
            String version = object.get("version").getAsString();
            // Each third-party mod and each of its additional mods claims an id; any collision
            // fails the whole catalog.
            checkThirdPartyMod(claimed, modid, version);
            Map<String, String> additionalMods = new LinkedHashMap<>();
            if (object.has("additional_mods")) for (var entry : object.getAsJsonObject("additional_mods").entrySet()) {
                String required = entry.getValue().getAsString();
                checkThirdPartyMod(claimed, entry.getKey(), required);
                additionalMods.put(entry.getKey(), required);
            }
            // Third-party ids join managed, and Catalog.thirdParty recognises them through the
            // stable release's flag.
            managed.add(modid);
            // The URL is absolute, is not resolved against the catalog origin and is not limited
            // to configured sites; only requireWebUrl applies.
            URI url = URI.create(object.get("url").getAsString());
            requireWebUrl(url);
            String sha = object.get("sha256").getAsString();
            long size = object.get("size").getAsBigDecimal().longValueExact();
            // Unlike release, only lowercase hex is accepted here.
            if (!sha.matches("[a-f0-9]{64}") || size <= 0 || size > MAX_JAR)
                throw new IOException("Invalid third-party release: " + modid);
            Release release = new Release(modid, version,
                    FilesSupport.filename(object.get("filename").getAsString()), sha, size, url, List.of(), List.of(), List.of(), true, additionalMods);
            values.put(modid, new Channels(modid, null, release, null));
        }
        // The RuntimeException handler below turns Gson type errors and null lookups from missing
        // fields into IOException, so callers move on to the next site.
        return new Catalog(Set.copyOf(managed), Map.copyOf(values));
        } catch (RuntimeException ex) { throw new IOException("Malformed release API response", ex); }
    }
    /**
     * The add call inside the condition claims the id as a side effect. The check rejects invalid,
     * excluded or reserved ids, duplicates, a 513th claim, and versions that are blank, over 256
     * characters or contain control characters.
     */
    private static void checkThirdPartyMod(Set<String> claimed, String modid, String version) throws IOException {
        if (!UpdateEngine.validModid(modid) || UpdateEngine.EXCLUDED.contains(modid) ||
                Set.of("thaumacont_updater", "forge", "minecraft").contains(modid) || !claimed.add(modid) ||
                claimed.size() > 512 || version.isBlank() || version.length() > 256 ||
                version.chars().anyMatch(Character::isISOControl))
            throw new IOException("Invalid third-party mod: " + modid);
    }

    /**
     * A missing or JSON-null channel yields null. Otherwise the entry's modid, the stability
     * parsed from its version and its channel string must all agree with the requested channel.
     */
    private Release release(URI apiOrigin, JsonElement source, String modid, boolean stable)
            throws IOException {
        if (source == null || source.isJsonNull()) return null;
        var object = source.getAsJsonObject();
        String version = object.get("version").getAsString();
        String expectedChannel = stable ? "stable" : "testing";
        if (!modid.equals(object.get("modid").getAsString()) || Version.parse(version).stable() != stable ||
                !expectedChannel.equals(object.get("channel").getAsString()))
            throw new IOException("Release identity/channel mismatch: " + modid);
        String filename = FilesSupport.filename(object.get("filename").getAsString());
        String sha = object.get("sha256").getAsString();
        long size = object.get("size").getAsBigDecimal().longValueExact();
        // Either hex case is accepted here; the hash is lowercased when the Release is built.
        if (!sha.matches("[a-fA-F0-9]{64}") || size <= 0 || size > MAX_JAR)
            throw new IOException("Invalid release hash/size");
        URI url = apiOrigin.resolve(object.get("url").getAsString());
        if (!sameOrigin(apiOrigin, url))
            throw new IOException("Release URL is outside the catalog origin");
        requireOrigin(url);
        // Equality with the normalised URL rejects dot segments. The path must lie under
        // /download/files/releases/<modid>/ and end with "/" + filename.
        if (!url.normalize().equals(url) || !url.getPath().startsWith("/download/files/releases/" + modid + "/")
                || !url.getPath().endsWith("/" + filename))
            throw new IOException("Invalid release download path");
        ArrayList<Source> alternates = new ArrayList<>();
        // Seeded with the primary URL, so an alternate that repeats the primary or another
        // alternate fails.
        var seenUrls = new HashSet<URI>(); seenUrls.add(url);
        if (object.has("sources")) for (JsonElement item : object.getAsJsonArray("sources")) {
            var alternate = item.getAsJsonObject();
            URI sourceUrl = apiOrigin.resolve(alternate.get("url").getAsString());
            requireOrigin(sourceUrl);
            String altSha = alternate.get("sha256").getAsString().toLowerCase(java.util.Locale.ROOT);
            long altSize = alternate.get("size").getAsBigDecimal().longValueExact();
            // Alternates must stay on a configured origin and under the mod's release path, but
            // need not end with the filename.
            if (!altSha.matches("[0-9a-f]{64}") || altSize <= 0 || altSize > MAX_JAR
                    || !seenUrls.add(sourceUrl) || !sourceUrl.normalize().equals(sourceUrl)
                    || !sourceUrl.getPath().startsWith("/download/files/releases/" + modid + "/"))
                throw new IOException("Invalid alternate release source for " + modid);
            alternates.add(new Source(sourceUrl, altSha, altSize));
        }
        ArrayList<URI> manualPages = new ArrayList<>(); ArrayList<Source> manualFiles = new ArrayList<>();
        if (object.has("manual_links")) for (JsonElement item : object.getAsJsonArray("manual_links")) {
            // A link is either a plain string or an object with url, sha256 and size. Any http(s)
            // host is allowed, but only object links carry a hash and become manualFiles for
            // matching.
            URI manual = URI.create(item.isJsonObject() ? item.getAsJsonObject().get("url").getAsString() : item.getAsString());
            if (manual.getHost() == null || manual.getUserInfo() != null || !Set.of("http","https").contains(manual.getScheme()))
                throw new IOException("Invalid release browser link");
            manualPages.add(manual);
            if (item.isJsonObject()) {
                var entry = item.getAsJsonObject();
                String digest = entry.get("sha256").getAsString().toLowerCase(java.util.Locale.ROOT);
                long length = entry.get("size").getAsBigDecimal().longValueExact();
                if (!digest.matches("[0-9a-f]{64}") || length <= 0 || length > MAX_JAR)
                    throw new IOException("Invalid manual release hash/size");
                manualFiles.add(new Source(manual, digest, length));
            }
        }
        return new Release(modid, version, filename, sha.toLowerCase(java.util.Locale.ROOT), size, url, alternates, manualPages, manualFiles);
    }

    /**
     * A third-party release yields only its URL. Otherwise the list holds, in order without
     * duplicates: the primary URL, the alternates, then the primary path on every configured site.
     */
    public List<URI> links(Release release) {
        if (release.thirdParty()) return List.of(release.url());
        LinkedHashSet<URI> locations = new LinkedHashSet<>(); locations.add(release.url());
        release.sources().forEach(source -> locations.add(source.url()));
        for (URI site : sites) locations.add(site.resolve(release.url().getRawPath()));
        return List.copyOf(locations);
    }

    /**
     * A third-party release may only come from its own URL. CREATE_NEW fails if the target already
     * exists. Progress reports the expected size as the total instead of the server's
     * Content-Length.
     */
    public void download(Release release, URI source, Path target, DownloadQueue.Progress progress)
            throws IOException {
        if (release.thirdParty() && !source.equals(release.url()))
            throw new IOException("Unexpected third-party download URL");
        Source expected = release.from(source);
        try (OutputStream output = Files.newOutputStream(target, StandardOpenOption.CREATE_NEW)) {
            long bytes = transfer(source, output, expected.size(), Duration.ofSeconds(90),
                    (done, total) -> progress.bytes(done, expected.size()), release.thirdParty());
            // transfer already fails past the expected size, so only a shorter body reaches this
            // check.
            if (bytes != expected.size()) throw new IOException("Truncated download for " + release.modid);
        }
        // The hash is checked only after the stream is closed, so the file's full contents are
        // hashed.
        if (!FilesSupport.sha256(target).equals(expected.sha256()))
            throw new IOException("SHA-256 mismatch for " + release.modid);
        // force(true) flushes both content and metadata to storage before download returns.
        try (FileChannel channel = FileChannel.open(target, StandardOpenOption.WRITE)) { channel.force(true); }
    }

    /**
     * getPort is -1 when no port is given, so an explicit default port such as 443 does not match
     * an implicit one.
     */
    private static boolean sameOrigin(URI first, URI second) {
        return Objects.equals(first.getScheme(), second.getScheme()) &&
                Objects.equals(first.getHost(), second.getHost()) && first.getPort() == second.getPort();
    }
    /**
     * Requires a configured site's origin, http or https, and no user info, fragment or query.
     */
    private void requireOrigin(URI uri) throws IOException {
        if (sites.stream().noneMatch(site -> sameOrigin(site, uri)) || uri.getRawUserInfo() != null ||
                uri.getFragment() != null || uri.getRawQuery() != null || !Set.of("http","https").contains(uri.getScheme()))
            throw new IOException("Refusing a download outside the configured release origin");
    }
    /**
     * Any host is allowed, but it must be present, and the URL may have no user info or fragment.
     */
    private static void requireWebUrl(URI uri) throws IOException {
        if (uri.getHost() == null || uri.getRawUserInfo() != null || uri.getFragment() != null ||
                !Set.of("http","https").contains(uri.getScheme()))
            throw new IOException("Expected a direct HTTP(S) mod download URL");
    }

    /**
     * Makes at most four requests, the first plus three redirects, and checks every hop before
     * connecting. Returns the number of bytes written to output.
     */
    private long transfer(URI uri, OutputStream output, long maxBytes, Duration budget,
                          DownloadQueue.Progress progress, boolean thirdParty) throws IOException {
        long deadline = System.nanoTime() + budget.toNanos();
        URI current = uri;
        for (int redirects = 0; redirects < 4; redirects++) {
            if (thirdParty) requireWebUrl(current);
            // Signed redirects use a same-path query.
            // Reject everything else instead of blindly accepting query strings.
            else if (redirects > 0 && current.getRawQuery() != null) {
                // A redirect with a query is accepted only on the original origin and the original
                // /download/ path, with a query matching the auth_key pattern.
                if (!sameOrigin(uri, current) || !uri.getRawPath().startsWith("/download/") ||
                        !uri.getRawPath().equals(current.getRawPath()) || current.getRawUserInfo() != null ||
                        current.getRawFragment() != null || !current.getRawQuery().matches(
                                "auth_key=[0-9]{1,12}-[a-zA-Z0-9]{1,64}-[0-9]{1,32}-[a-fA-F0-9]{32}"))
                    throw new IOException("Invalid signed download redirect");
            } else requireOrigin(current);
            HttpURLConnection connection = (HttpURLConnection) current.toURL().openConnection();
            // The connect timeout is capped at 5000 ms even when the read timeout is longer.
            connection.setConnectTimeout(Math.min(timeoutMillis, 5000));
            connection.setReadTimeout(timeoutMillis);
            // Redirects are followed by hand so every Location goes through the checks at the top
            // of the loop.
            connection.setInstanceFollowRedirects(false); connection.setUseCaches(false);
            connection.setRequestProperty("User-Agent", "ThaumaContinuumUpdater/1");
            // Encoded responses would defeat the byte cap.
            connection.setRequestProperty("Accept-Encoding", "identity");
            try {
                int status = connection.getResponseCode();
                // Location is resolved against the current URL, so relative redirects work.
                if (Set.of(301, 302, 303, 307, 308).contains(status)) {
                    String location = connection.getHeaderField("Location");
                    if (location == null) throw new IOException("Redirect without Location");
                    current = current.resolve(location); continue;
                }
                // communityStable matches this exact message text to detect a 404.
                if (status != 200) throw new IOException("Release server returned HTTP " + status);
                // getContentLengthLong returns -1 when the length is unknown, which passes this
                // check; the streaming cap below still applies.
                if (connection.getContentLengthLong() > maxBytes) throw new IOException("Response exceeds expected size");
                long bytes = 0;
                try (InputStream input = connection.getInputStream()) {
                    byte[] buffer = new byte[64 * 1024]; int read;
                    while ((read = input.read(buffer)) != -1) {
                        bytes += read;
                        // The check runs before writing, so at most maxBytes reach output. With
                        // maxBytes 100, reads of 64 and 64 give a count of 128, which throws
                        // before the second chunk is written.
                        if (bytes > maxBytes || System.nanoTime() > deadline)
                            throw new IOException("Download size/time limit exceeded");
                        output.write(buffer, 0, read);
                        // Time spent in the progress callback is added back to the deadline, so a
                        // slow listener does not use up the budget.
                        long paused = System.nanoTime();
                        progress.bytes(bytes, connection.getContentLengthLong());
                        deadline += System.nanoTime() - paused;
                    }
                }
                return bytes;
            } finally { connection.disconnect(); }
        }
        // Reached after four redirect responses in a row.
        throw new IOException("Too many release server redirects");
    }
}

/*
 * Reads each loaded mod's original_resources.json into Requirement records, matches them against
 * legacy archives found under the game's thaumcraft folder, and turns a matched archive into a
 * cached resource-pack directory. installed() and decode() build the requirements. scan() groups
 * them by legacy mod id and Minecraft version, opens each accepted archive once per group and
 * picks one snapshot per requirement. prepare() calls convert() to copy mapped files, repair
 * metadata, namespace sound references and rebuild language files, then writes the result into a
 * folder named by packName(). The addon callback may edit convert()'s working map only before the
 * final ownership check.
 */
package me.evrimex.thaumacont.base.resources;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonPrimitive;
import com.mojang.logging.LogUtils;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;
import java.util.TreeMap;
import java.util.function.Consumer;

import me.evrimex.thaumacont.base.migration.LegacyDeclarations;
import me.evrimex.thaumacont.base.research.ResearchText;

import net.minecraft.util.GsonHelper;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModInfo;

import org.slf4j.Logger;

/**
 * Static-only holder; the private constructor blocks instantiation.
 */
public class AddonResourceRequirements {
    private static final Logger LOGGER = LogUtils.getLogger();
    /**
     * One declared source archive for an owner mod: mapping is target path to source path inside
     * the legacy archive, languages is target language file to (new key to legacy key),
     * requiredResources lists source paths, and sources holds the URL pins and manual pages.
     */
    public record Requirement(
            String owner,
            String name,
            String legacyModId,
            String sha256,
            String download,
            Map<String, String> mapping,
            Map<String, Map<String, String>> languages,
            String minecraftVersion,
            List<String> downloads,
            List<String> requiredResources,
            Set<String> namespaceAliases,
            OriginalResources.AnnotationIdentity annotationIdentity,
            ArchiveSources sources
    ) {
        /** Legacy spelling: every download and the primary page are pinned to the one hash. */
        public Requirement(String owner, String name, String legacyModId, String sha256, String download,
                Map<String, String> mapping, Map<String, Map<String, String>> languages,
                String minecraftVersion, List<String> downloads, List<String> requiredResources,
                Set<String> namespaceAliases, OriginalResources.AnnotationIdentity annotationIdentity) {
            // Pins every download URL and the primary page to sha256 through
            // ArchiveSources.legacy; the canonical constructor still joins the catalog afterwards.
            this(owner, name, legacyModId, sha256, download, mapping, languages, minecraftVersion,
                    downloads, requiredResources, namespaceAliases, annotationIdentity,
                    ArchiveSources.legacy(sha256, download, downloads));
        }

        /**
         * Copies the aliases and joins the embedded catalog's entries for the primary hash into the
         * archive sources.
         */
        public Requirement {
            // Set.copyOf rejects null aliases and makes the set immutable, so owns() cannot change
            // after construction.
            namespaceAliases = Set.copyOf(namespaceAliases);
            // Every constructor path ends here, so catalog pages are joined for decoded and
            // hand-built requirements alike.
            sources = sources.withCatalog(sha256, download);
        }

        /** Legacy spelling without an annotation identity. */
        public Requirement(String owner, String name, String legacyModId, String sha256, String download,
                Map<String, String> mapping, Map<String, Map<String, String>> languages,
                String minecraftVersion, List<String> downloads, List<String> requiredResources,
                Set<String> namespaceAliases) {
            this(owner, name, legacyModId, sha256, download, mapping, languages, minecraftVersion,
                    downloads, requiredResources, namespaceAliases, null);
        }

        /** Legacy spelling without namespace aliases. */
        public Requirement(String owner, String name, String legacyModId, String sha256, String download,
                Map<String, String> mapping, Map<String, Map<String, String>> languages,
                String minecraftVersion, List<String> downloads, List<String> requiredResources) {
            this(owner, name, legacyModId, sha256, download, mapping, languages, minecraftVersion,
                    downloads, requiredResources, Set.of());
        }

        /** Legacy spelling: the download is the only source and every mapped source is required. */
        public Requirement(String owner, String name, String legacyModId, String sha256, String download,
                Map<String, String> mapping, Map<String, Map<String, String>> languages,
                String minecraftVersion) {
            // With no lists given, the single download is the only documented source and every
            // mapped source path counts as required.
            this(owner, name, legacyModId, sha256, download, mapping, languages, minecraftVersion,
                    List.of(download), List.copyOf(mapping.values()));
        }

        /** Spelling that defaults the legacy Minecraft version to 1.7.10. */
        public Requirement(String owner, String name, String legacyModId, String sha256, String download,
                Map<String, String> mapping, Map<String, Map<String, String>> languages) {
            this(owner, name, legacyModId, sha256, download, mapping, languages, "1.7.10");
        }

        /**
         * True when the path lies under assets/<owner>/ or under assets/<alias>/ for one of the
         * aliases.
         */
        public boolean owns(String path) {
            return ownsPath(this.owner, this.namespaceAliases, path);
        }
    }

    public record Resolved(Requirement requirement, OriginalResources.Snapshot source) {
    }

    public record Scan(List<Resolved> resolved, List<String> missing, List<String> warnings) {
    }

    /**
     * allowed holds every relative path written into directory, including pack.mcmeta; packId
     * joins owner and the folder name, e.g. owner "foo" and folder "foo-<hash>-<16 hex>" give
     * "foo/foo-<hash>-<16 hex>".
     */
    public record Prepared(String owner, Path directory, Set<String> allowed) {
        public String packId() {
            return this.owner + "/" + this.directory.getFileName();
        }
    }

    private AddonResourceRequirements() {
    }

    /**
     * Mods without a regular declaration file at the path LegacyDeclarations.find returns are
     * skipped.
     */
    public static List<Requirement> installed() throws IOException {
        var result = new ArrayList<Requirement>();
        for (final var mod : ModList.get().getMods()) {
            final var path = LegacyDeclarations.find(mod, "original_resources.json");
            if (!Files.isRegularFile(path)) continue;
            try (var reader = Files.newBufferedReader(path)) {
                result.addAll(decode(mod.getModId(), JsonParser.parseReader(reader).getAsJsonObject()));
            } catch (RuntimeException error) {
                throw new IOException("Invalid addon original resource declaration: " + path, error);
            }
        }
        // The sort is stable, so the order is independent of mod list order while one mod's
        // sources keep their declaration order.
        result.sort(Comparator.comparing(Requirement::owner));
        return List.copyOf(result);
    }

    /**
     * The top object and each additional_sources entry each become one Requirement; seen and
     * seenTranslationKeys span all of them, so clashes between an owner's sources are detected.
     */
    public static List<Requirement> decode(String owner, JsonObject declaration) throws IOException {
        var declarations = new ArrayList<JsonObject>();
        declarations.add(declaration);
        if (declaration.has("additional_sources"))
            for (final var entry : declaration.getAsJsonArray("additional_sources"))
                declarations.add(entry.getAsJsonObject());

        var result = new ArrayList<Requirement>();
        final var seen = new HashSet<String>();
        final var seenTranslationKeys = new HashMap<String, Set<String>>();
        for (final var json : declarations) {
            final var namespaceAliases = new HashSet<>(strings(json, "resource_namespace_aliases", List.of()));
            // Aliases become 'assets/<alias>/' prefixes in ownsPath(); only plain lower-case namespaces
            // other than minecraft and this mod's own are accepted.
            for (final var alias : namespaceAliases) {
                if (!alias.matches("[a-z0-9_.-]+")
                        || alias.equals("minecraft") || alias.equals("thaumacontinuum"))
                    throw new IOException("Invalid addon resource migration namespace: " + alias);
            }
            final var mapping = new TreeMap<String, String>();
            json.getAsJsonObject("mapping").entrySet()
                    .forEach(e -> mapping.put(e.getKey(), e.getValue().getAsString()));
            final var languages = new TreeMap<String, Map<String, String>>();
            if (json.has("languages"))
                json.getAsJsonObject("languages").entrySet().forEach(e -> {
                    var values = new TreeMap<String, String>();
                    e.getValue().getAsJsonObject().entrySet()
                            .forEach(en -> values.put(en.getKey(), en.getValue().getAsString()));
                    languages.put(e.getKey(), Map.copyOf(values));
                });
            // Both paths must pass safePath and the target must lie in an owned namespace.
            for (final var entry : mapping.entrySet()) {
                if (!OriginalResources.safePath(entry.getKey()) || !OriginalResources.safePath(entry.getValue())
                        || !ownsPath(owner, namespaceAliases, entry.getKey()))
                    throw new IOException("Invalid addon resource ownership: " + entry);
                // A language file may be declared by several sources as long as their translation keys
                // do not overlap; any other target may be claimed only once.
                final var duplicateLanguage = languages.containsKey(entry.getKey())
                        && entry.getKey().matches("assets/[^/]+/lang/[a-z_]+\\.json");
                if (!seen.add(entry.getKey()) && !(duplicateLanguage && seenTranslationKeys.containsKey(entry.getKey())))
                    throw new IOException("Ambiguous resource in multiple original archives: " + entry.getKey());
                if (duplicateLanguage) {
                    final var translationKeys = seenTranslationKeys.computeIfAbsent(entry.getKey(), entryKey -> new HashSet<>());
                    for (final var key : languages.get(entry.getKey()).keySet()) {
                        if (!translationKeys.add(key))
                            throw new IOException("Ambiguous translation in multiple original archives: " + key);
                    }
                }
            }
            // Every language entry needs a mapping to the same target, and that target must end in
            // .json.
            for (final var entry : languages.keySet())
                if (!mapping.containsKey(entry) || !entry.endsWith(".json"))
                    throw new IOException("Language mapping missing: " + entry);

            final var sha256 = json.get("sha256").getAsString();
            // Only lower-case hex is accepted here, while ArchiveSources.read also accepts upper
            // case and lowers it.
            if (!sha256.matches("[0-9a-f]{64}")) throw new IOException("Expected SHA-256 for " + owner);
            OriginalResources.AnnotationIdentity annotationIdentity = null;
            if (json.has("legacy_annotation")) {
                try {
                    final var annotation = json.getAsJsonObject("legacy_annotation");
                    // The object must hold exactly the keys class and version, no more and no
                    // fewer.
                    if (!annotation.keySet().equals(Set.of("class", "version")))
                        throw new IllegalArgumentException("Expected class and version");
                    annotationIdentity = new OriginalResources.AnnotationIdentity(
                            annotation.get("class").getAsString(), annotation.get("version").getAsString(), sha256);
                } catch (RuntimeException invalid) {
                    throw new IOException("Invalid legacy_annotation for " + owner, invalid);
                }
            }
            // URL -> SHA-256 pins collected from both download lists.
            var hashes = new LinkedHashMap<String, String>();
            // Both lists fill the same hashes map, so one URL pinned to two different hashes
            // across them throws IllegalArgumentException.
            var documented = ArchiveSources.read(json, "downloads", sha256, hashes);
            var manual = ArchiveSources.read(json, "manual_downloads", sha256, hashes);
            // The primary download is the explicit download, else the first manual entry, else the
            // first documented one; e.g. manual [A] and downloads [B] with no download give A.
            final var download = json.has("download") ? json.get("download").getAsString()
                    : !manual.isEmpty() ? manual.get(0) : !documented.isEmpty() ? documented.get(0) : null;
            if (download == null) throw new IOException("Missing original resource sources");
            // A lone 'download' also serves as the downloadable archive at this hash.
            if (!json.has("downloads") && json.has("download")) documented.add(download);
            // putIfAbsent keeps a pin already given to the same URL by either list.
            hashes.putIfAbsent(download, sha256);
            // The manual page list is never left empty.
            if (manual.isEmpty()) manual.add(download);
            // legacy_minecraft_version defaults to "1.7.10", and required_resources defaults to
            // every mapped source path.
            result.add(new Requirement(owner, json.get("name").getAsString(), json.get("legacy_modid").getAsString(),
                    sha256, download, Map.copyOf(mapping), Map.copyOf(languages),
                    json.has("legacy_minecraft_version") ? json.get("legacy_minecraft_version").getAsString() : "1.7.10", documented,
                    strings(json, "required_resources", List.copyOf(mapping.values())), namespaceAliases, annotationIdentity,
                    new ArchiveSources(hashes, manual)));
        }
        return List.copyOf(result);
    }

    /**
     * An absent key yields the fallback; a present but empty array throws, and a non-string entry
     * fails in getAsString.
     */
    private static List<String> strings(JsonObject json, String name, List<String> fallback)
            throws IOException {
        if (!json.has(name)) return fallback;
        var values = new ArrayList<String>();
        for (final var entry : json.getAsJsonArray(name)) values.add(entry.getAsString());
        if (values.isEmpty()) throw new IOException("Empty " + name);
        return List.copyOf(values);
    }

    /**
     * The trailing slash keeps assets/foobar/ from counting as owned by "foo".
     */
    private static boolean ownsPath(String owner, Set<String> aliases, String path) {
        if (path.startsWith("assets/" + owner + "/")) return true;
        for (final var alias : aliases)
            if (path.startsWith("assets/" + alias + "/")) return true;
        return false;
    }

    /**
     * recognized maps each archive file to its digest; targets are grouped so archives are opened
     * once per legacy mod id and Minecraft version rather than once per requirement.
     */
    public static Scan scan(Path game, List<Requirement> requirements) throws IOException {
        var resolved = new ArrayList<Resolved>();
        var unresolved = new ArrayList<String>();
        var diagnostics = new ArrayList<String>();
        final var recognized = OriginalResources.archiveHashes(game.resolve("thaumcraft"));
        final var identityById = new HashMap<String, List<OriginalResources.Snapshot>>();
        final var groupedTargets = requirements.stream()
                .map(requirement -> OriginalDownloadTargets.target(requirement.owner(), requirement)).toList();
        for (final var target : OriginalResourceDownloads.grouped(groupedTargets)) {
            var snapshots = new ArrayList<OriginalResources.Snapshot>();
            for (final var entry : recognized.entrySet()) {
                // Only archives whose digest the target accepts are opened.
                if (!target.accepts(entry.getValue())) continue;
                try {
                    final var snapshot = target.read(entry.getKey());
                    // The digest gates the jar scan; the snapshot's digest is checked again after reading.
                    if (target.accepts(snapshot.sha256())) snapshots.add(snapshot);
                } catch (IOException rejected) {
                    // Unreadable archives are skipped.
                }
            }
            // Requirements sharing a legacy mod id and Minecraft version share this candidate
            // list.
            identityById.put(OriginalResourceDownloads.archiveId(target.legacyModId(), target.minecraftVersion()), snapshots);
        }
        for (final var requirement : requirements) {
            final var candidates = identityById.get(OriginalResourceDownloads.archiveId(
                    requirement.legacyModId(), requirement.minecraftVersion()));
            // Missing entries read "name (legacyModId)" followed by the primary download on a new
            // line.
            if (candidates.isEmpty()) {
                unresolved.add(requirement.name() + " (" + requirement.legacyModId() + ")\n" + requirement.download());
                continue;
            }
            // An archive matching the primary hash is preferred; otherwise the first candidate the
            // group accepted is used, which may carry another pinned hash.
            final var selected = candidates.stream()
                    .filter(snapshot -> snapshot.sha256().equals(requirement.sha256()))
                    .findFirst().orElse(candidates.get(0));
            // The warning is added whenever more than one candidate exists, even when one matches
            // the primary hash exactly.
            if (candidates.size() > 1)
                diagnostics.add(requirement.name() + ": multiple matching archives; using "
                        + selected.file().getFileName());
            resolved.add(new Resolved(requirement, selected));
        }
        return new Scan(List.copyOf(resolved), List.copyOf(unresolved), List.copyOf(diagnostics));
    }

    /**
     * Same as the three-argument prepare with a callback that changes nothing.
     */
    public static Prepared prepare(Path game, Resolved resolved) throws IOException {
        return prepare(game, resolved, resources -> {
        });
    }

    /**
     * Returns target path to bytes, sorted by path, built from the resolved snapshot's files.
     */
    static Map<String, byte[]> convert(Resolved resolved, Consumer<Map<String, byte[]>> addonConversion)
            throws IOException {
        final var requirement = resolved.requirement();
        var resources = new TreeMap<String, byte[]>();
        requirement.mapping().forEach((target, source) -> {
            final var content = resolved.source().resources().get(source);
            if (content != null) resources.put(target, content);
        });
        // A .png target also receives the source's sibling .mcmeta file as target + ".mcmeta".
        requirement.mapping().forEach((target, source) -> {
            var metadata = resolved.source().resources().get(source + ".mcmeta");
            if (target.endsWith(".png") && metadata != null)
                resources.put(target + ".mcmeta", metadata);
        });
        for (final var entry : resources.entrySet()) {
            final var path = entry.getKey();
            // If GsonHelper.m_13864_ throws JsonParseException on the text, it is reparsed with
            // JsonParser and written back through Gson; otherwise the bytes are left unchanged.
            if (path.endsWith(".png.mcmeta")) {
                var text = new String(entry.getValue(), StandardCharsets.UTF_8);
                try {
                    GsonHelper.m_13864_(text);
                } catch (JsonParseException legacySyntax) {
                    // Re-serialize leniently parsed legacy metadata as standard JSON.
                    entry.setValue(new Gson().toJson(JsonParser.parseString(text))
                            .getBytes(StandardCharsets.UTF_8));
                }
                continue;
            }
            // The namespace is the second path segment, e.g. assets/foo/sounds.json gives "foo".
            if (!path.endsWith("/sounds.json")) continue;
            var sounds = JsonParser.parseString(new String(entry.getValue(), StandardCharsets.UTF_8)).getAsJsonObject();
            var namespace = path.split("/")[1];
            var changed = false;
            for (final var event : sounds.entrySet()) {
                final var references = event.getValue().getAsJsonObject().getAsJsonArray("sounds");
                if (references == null) continue;
                for (var index = 0; index < references.size(); index++) {
                    var reference = references.get(index);
                    var name = reference.isJsonPrimitive() ? reference.getAsString()
                            : reference.getAsJsonObject().get("name").getAsString();
                    // References that already name a namespace are left alone.
                    if (name.contains(":")) continue;
                    // A bare reference "mob/hit" becomes "foo:mob/hit"; the object form has its
                    // name property rewritten the same way.
                    if (reference.isJsonPrimitive())
                        references.set(index, new JsonPrimitive(namespace + ":" + name));
                    else reference.getAsJsonObject().addProperty("name", namespace + ":" + name);
                    changed = true;
                }
            }
            // The file is reserialized only when something was rewritten, so untouched files keep
            // their original bytes.
            if (changed) entry.setValue(new Gson().toJson(sounds).getBytes(StandardCharsets.UTF_8));
        }

        // Maps old image ids to new ones, e.g. source assets/a/textures/x.png and target
        // assets/b/textures/y.png give "a:textures/x.png" to "b:textures/y.png"; putIfAbsent keeps
        // the first target met for a source.
        var imagePaths = new TreeMap<String, String>();
        requirement.mapping().forEach((target, source) -> {
            if (target.startsWith("assets/") && source.startsWith("assets/") && target.endsWith(".png"))
                imagePaths.putIfAbsent(source.substring("assets/".length()).replaceFirst("/", ":"),
                        target.substring("assets/".length()).replaceFirst("/", ":"));
        });
        for (final var language : requirement.languages().entrySet()) {
            // At this point the entry still holds the raw legacy key=value bytes copied from the
            // source archive.
            if (!resources.containsKey(language.getKey())) continue;
            var old = readLanguage(resources.get(language.getKey()));
            // Only zh_cn targets load the matching en_us source; other languages get an empty
            // English map, so no entry is dropped as untranslated.
            final var englishSource = requirement.mapping().get(language.getKey().replace("/zh_cn.json", "/en_us.json"));
            final var englishBytes = englishSource == null ? null : resolved.source().resources().get(englishSource);
            var english = language.getKey().endsWith("/zh_cn.json") && englishBytes != null
                    ? readLanguage(englishBytes) : Map.<String, String>of();
            final var values = new JsonObject();
            var missing = new ArrayList<String>();
            for (final var mapping : language.getValue().entrySet()) {
                var value = old.get(mapping.getValue());
                // A Chinese entry that merely repeats the English text without any Han characters is
                // treated as untranslated.
                if (value != null && value.equals(english.get(mapping.getValue()))
                        && value.codePoints().noneMatch(character -> Character.UnicodeScript.of(character)
                        == Character.UnicodeScript.HAN)) value = null;
                // Missing keys are left out rather than written empty, so the game's fallback
                // applies.
                if (value == null) {
                    missing.add(mapping.getValue());
                    continue;
                }
                // Picture references inside the text are rewritten through imagePaths.
                values.addProperty(mapping.getKey(), ResearchText.remapPictures(value, imagePaths));
            }
            if (!missing.isEmpty())
                LOGGER.debug("{}: {} missing legacy translations in {}; leaving keys to "
                                + "resource-pack/game fallback: {}",
                        requirement.owner(), missing.size(), language.getKey(), missing);
            // HTML escaping is off, so characters such as < and = stay literal in the output JSON.
            resources.put(language.getKey(), new GsonBuilder().disableHtmlEscaping().create()
                    .toJson(values).getBytes(StandardCharsets.UTF_8));
        }

        // The addon conversion may change the resources; every resulting path must still be safe and owned.
        addonConversion.accept(resources);
        // The check runs after the callback, so paths it added or renamed, as well as the language
        // and .mcmeta files, must also pass safePath and owns().
        for (final var path : resources.keySet())
            if (!OriginalResources.safePath(path) || !requirement.owns(path))
                throw new IOException("Invalid converted resource ownership: " + path);

        // pack.mcmeta is added after the ownership check because it sits at the pack root, outside
        // any owned namespace.
        resources.put("pack.mcmeta", ("{\"pack\":{\"pack_format\":15,"
                + "\"description\":\"Local addon resources\"}}").getBytes(StandardCharsets.UTF_8));
        return resources;
    }

    static String packName(Resolved resolved) {
        // The first 16 hex characters of the fingerprint, combined with the source archive's
        // digest, name the cache folder.
        final var languages = new TreeMap<String, Map<String, String>>();
        resolved.requirement().languages().forEach((file, keys) -> languages.put(file, new TreeMap<>(keys)));
        final var fingerprint = OriginalResources.sha256((new TreeMap<>(resolved.requirement().mapping()).toString()
                + languages).getBytes(StandardCharsets.UTF_8));
        // The name covers both the source archive and the mapping, so either change yields a new pack.
        return resolved.requirement().owner() + "-" + resolved.source().sha256() + "-" + fingerprint.substring(0, 16);
    }

    /**
     * The cache folder is game/.thaumacontinuum-cache/<packName>; existing files with identical
     * bytes are not rewritten.
     */
    public static Prepared prepare(Path game, Resolved resolved,
                                   Consumer<Map<String, byte[]>> addonConversion) throws IOException {
        final var resources = convert(resolved, addonConversion);
        final var directory = game.resolve(".thaumacontinuum-cache").resolve(packName(resolved));
        for (final var entry : resources.entrySet()) {
            final var target = directory.resolve(entry.getKey());
            Files.createDirectories(target.getParent());
            if (Files.isRegularFile(target)
                    && Arrays.equals(Files.readAllBytes(target), entry.getValue())) continue;
            // Write to a temporary file first so the final path never holds a partial file.
            final var partial = Files.createTempFile(target.getParent(), ".writing-", ".tmp");
            try {
                Files.write(partial, entry.getValue());
                Files.move(partial, target, StandardCopyOption.REPLACE_EXISTING);
            } finally {
                // After a successful move the temporary file is gone and this does nothing; after
                // a failure it removes the leftover.
                Files.deleteIfExists(partial);
            }
        }
        return new Prepared(resolved.requirement().owner(), directory, Set.copyOf(resources.keySet()));
    }

    /**
     * Parses legacy key=value text: byte order marks are removed, lines without '=', lines
     * starting with '=' and lines starting with '#' are skipped, and the split is at the first
     * '=', so values may contain '='. A later duplicate key overwrites an earlier one.
     */
    private static Map<String, String> readLanguage(byte[] bytes) {
        var result = new HashMap<String, String>();
        new String(bytes, StandardCharsets.UTF_8).replace("\uFEFF", "").lines().forEach(line -> {
            final var separator = line.indexOf('=');
            if (separator > 0 && !line.stripLeading().startsWith("#"))
                result.put(line.substring(0, separator).strip(), line.substring(separator + 1).strip());
        });
        return result;
    }
}

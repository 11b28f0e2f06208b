/*
 * Validates an original mod JAR and extracts exactly the entries named by a mapping, returning
 * them with the archive's SHA-256 as a Snapshot. read first checks through java.util.zip that
 * every required entry exists, then loads the whole file into memory and walks it with Commons
 * Compress, enforcing limits on entry count, per-entry size and total declared size, and checking
 * each kept entry against its CRC. The mod's identity is then confirmed from mcmod.info or from
 * the Mod annotation of a known class, read with ASM. mappings loads the bundled table whose
 * values are the paths read from the JAR.
 */
package me.evrimex.thaumacont.base.resources;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.Arrays;
import java.util.Collections;
import java.util.Comparator;
import java.util.Enumeration;
import java.util.HashMap;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.stream.Stream;
import java.util.zip.CRC32;
import java.util.zip.ZipFile;

import org.apache.commons.compress.archivers.zip.ZipArchiveEntry;
import org.apache.commons.compress.utils.SeekableInMemoryByteChannel;
import org.objectweb.asm.AnnotationVisitor;
import org.objectweb.asm.ClassReader;
import org.objectweb.asm.ClassVisitor;
import org.objectweb.asm.Opcodes;

/** Reads exactly the mapped external resources from the user's original JAR. */
public class OriginalResources {
    /**
     * Marks a snapshot as the reference one; the default scan accepts only this hash.
     */
    public static final String REFERENCE_SHA256 = "3dba9786966974701578a658d1bb369bf35bdf5f363079f5ac9c4910a39113be";
    /** No original JAR may exceed this size. */
    public static final long MAX_JAR_BYTES = 128L * 1024 * 1024;
    /**
     * Per-entry cap of 32 MiB; read halves it to 16 MiB when metadata is not required.
     */
    private static final int MAX_ENTRY_BYTES = 32 * 1024 * 1024;
    /**
     * Cap on the sum of declared sizes of all entries, counted whether an entry is kept or
     * skipped.
     */
    private static final long MAX_RESOURCE_BYTES = 256L * 1024 * 1024;
    private OriginalResources() { }

    /** A complete and explicitly identified original snapshot. */
    public record Snapshot(Path file, String sha256, Map<String, byte[]> resources, String logoEntry) {
        /**
         * Snapshot without a logo entry.
         */
        public Snapshot(Path file, String sha256, Map<String, byte[]> resources) { this(file, sha256, resources, null); }
        public boolean reference() { return REFERENCE_SHA256.equals(sha256); }
    }
    /** Strictly validated class-level annotation identity of a legacy mod. */
    public record AnnotationIdentity(String classFile, String version, String sha256) {
        /**
         * classFile must be slash-separated Java identifiers ending in .class, such as
         * tb/core/TBCore.class; ../x.class or a backslash fails, as do a blank or over-long
         * version and a hash that is not 64 lowercase hex digits.
         */
        public AnnotationIdentity { if (classFile == null || !classFile.matches("(?:[A-Za-z_$][A-Za-z0-9_$]*/)*[A-Za-z_$][A-Za-z0-9_$]*\\.class")
                || classFile.length() > 512 || version == null || version.isBlank() || version.length() > 128
                || sha256 == null || !sha256.matches("[0-9a-f]{64}"))
                throw new IllegalArgumentException("Invalid legacy annotation identity"); }
    }

    /**
     * Symbolic links are skipped because of NOFOLLOW_LINKS, the .jar test ignores case, and the
     * result is sorted by file name.
     */
    public static List<Path> candidates(Path directory) throws IOException {
        Files.createDirectories(directory);
        try (Stream<Path> files = Files.list(directory)) {
            return files.filter(p -> Files.isRegularFile(p, LinkOption.NOFOLLOW_LINKS)
                    && p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".jar"))
                    .sorted(Comparator.comparing((Path p) -> p.getFileName().toString())).toList();
        }
    }

    public static Map<String, String> mappings() throws IOException {
        LinkedHashMap<String, String> result = new LinkedHashMap<>();
        try (InputStream input = OriginalResources.class.getResourceAsStream("/META-INF/thauma-continuum/external-resources.tsv")) {
            if (input == null) throw new IOException("Missing external resource mapping");
            // Each non-blank line not starting with # must hold exactly two tab-separated paths.
            for (String line : new String(input.readAllBytes(), StandardCharsets.UTF_8).split("\\R")) if (!line.isBlank() && !line.startsWith("#")) {
                String[] pair = line.split("\\t", -1);
                // The -1 split keeps a trailing empty field, so "assets/a\t" gives two fields and
                // fails safePath; a repeated first column fails through putIfAbsent.
                if (pair.length != 2 || !safePath(pair[0]) || !safePath(pair[1]) || result.putIfAbsent(pair[0], pair[1]) != null)
                    throw new IOException("Invalid external resource mapping: " + line);
            }
        }
        // LinkedHashMap keeps the file's line order in the returned view.
        return Collections.unmodifiableMap(result);
    }

    /**
     * Size is checked before reading and again while streaming, so a file that grows past 128 MiB
     * during hashing still fails.
     */
    static String archiveHash(Path file) throws IOException {
        if (!Files.isRegularFile(file, LinkOption.NOFOLLOW_LINKS) || Files.size(file) > MAX_JAR_BYTES)
            throw new IOException("Invalid original JAR: " + file);
        try (InputStream stream = Files.newInputStream(file)) {
            MessageDigest digest = MessageDigest.getInstance("SHA-256");
            byte[] buffer = new byte[64 * 1024];
            for (long count = 0; true;) {
                int read = stream.read(buffer);
                if (read == -1) break;
                count += read;
                if (count > MAX_JAR_BYTES) throw new IOException("JAR exceeds 128 MiB");
                digest.update(buffer, 0, read);
            }
            return HexFormat.of().formatHex(digest.digest());
        } catch (NoSuchAlgorithmException impossible) {
            throw new AssertionError(impossible);
        }
    }

    /**
     * Files that are unreadable or too large are left out silently; order follows candidates.
     */
    static Map<Path, String> archiveHashes(Path directory) throws IOException {
        LinkedHashMap<Path, String> hashes = new LinkedHashMap<>();
        for (Path file : candidates(directory)) try {
            hashes.put(file, archiveHash(file));
        } catch (IOException ignored) {
        }
        return hashes;
    }

    /**
     * Only relative paths under assets/ with no empty, . or .. segment pass; assets/a/../b,
     * assets//b, C:/x and assets/x.class all fail.
     */
    static boolean safePath(String path) {
        return path.startsWith("assets/") && !path.toLowerCase(java.util.Locale.ROOT).endsWith(".class")
                && !path.contains("\\") && !path.contains(":") && Arrays.stream(path.split("/", -1))
                .noneMatch(s -> s.isEmpty() || s.equals(".") || s.equals(".."));
    }

    /**
     * Defaults used here and below: mod id Thaumcraft, base language files required, Minecraft
     * 1.7.10, metadata required, no explicit identity.
     */
    public static Snapshot read(Path file, Map<String, String> mapping) throws IOException {
        return read(file, mapping, "Thaumcraft", true);
    }

    public static Snapshot read(Path file, Map<String, String> mapping, String modId, boolean baseLanguages)
            throws IOException {
        return read(file, mapping, modId, "1.7.10", baseLanguages);
    }

    public static Snapshot read(Path file, Map<String, String> mapping, String modId,
            String minecraftVersion, boolean baseLanguages) throws IOException {
        return read(file, mapping, modId, minecraftVersion, baseLanguages, true, null);
    }

    public static Snapshot read(Path file, Map<String, String> mapping, String modId,
            String minecraftVersion, boolean baseLanguages, AnnotationIdentity identity) throws IOException {
        return read(file, mapping, modId, minecraftVersion, baseLanguages, true, identity);
    }

    static Snapshot readMappedAssets(Path file, Map<String, String> mapping) throws IOException {
        // With metadataRequired false no mcmod.info or identity class is needed, entry limits are
        // lower and no logo is looked up.
        return read(file, mapping, null, "1.7.10", false, false, null);
    }

    private static Snapshot read(Path file, Map<String, String> mapping, String modId,
            String minecraftVersion, boolean baseLanguages, boolean metadataRequired,
            AnnotationIdentity identity) throws IOException {
        if (!Files.isRegularFile(file, LinkOption.NOFOLLOW_LINKS)) throw new IOException("Expected an original JAR: " + file);
        // identityPath stays null unless an identity is given or modId is one of the two known
        // mods.
        String identityPath = identity == null ? identityClass(modId) : identity.classFile();
        HashSet<String> wanted = new HashSet<>(mapping.values());
        // Only mapping values are checked here; they are the entries taken from the JAR.
        if (wanted.stream().anyMatch(path -> !safePath(path))) throw new IOException("Expected an asset inside the original JAR");
        if (metadataRequired) wanted.add("mcmod.info");
        if (baseLanguages) {
            wanted.add("assets/thaumcraft/lang/en_US.lang");
            wanted.add("assets/thaumcraft/lang/zh_CN.lang");
            wanted.add("assets/thaumcraft/lang/zh_TW.lang");
        }
        if (Files.size(file) > MAX_JAR_BYTES) throw new IOException("JAR exceeds 128 MiB");
        try (ZipFile index = new ZipFile(file.toFile())) {
            // Entry count limit is 30000 with metadata and 10000 without; the same limit is
            // enforced again while walking the archive.
            if (index.size() > (metadataRequired ? 30000 : 10000)) throw new IOException("Too many JAR entries");
            // An explicit identity, or a JAR lacking mcmod.info, swaps the required mcmod.info for
            // the identity class, which must then be present.
            if (metadataRequired && identityPath != null && (identity != null || index.getEntry("mcmod.info") == null)) {
                wanted.remove("mcmod.info"); wanted.add(identityPath);
            }
            // Fails early on missing entries before the whole archive is loaded into memory.
            List<String> missing = wanted.stream().filter(p -> index.getEntry(p) == null).sorted().toList();
            if (!missing.isEmpty()) throw new IOException("Missing " + missing.size() + " required resources, e.g. " + missing.get(0));
        }
        // Read the whole archive into memory, bounded by the JAR size limit.
        byte[] archive; try (InputStream input = Files.newInputStream(file)) { archive = input.readNBytes((int) MAX_JAR_BYTES + 1); }
        // Reading one byte past the limit detects a file that grew after the size check.
        if (archive.length > MAX_JAR_BYTES) throw new IOException("JAR exceeds 128 MiB");
        HashMap<String, byte[]> found = new HashMap<>();
        HashSet<String> optional = new HashSet<>();
        // Each mapped .png may bring its .mcmeta, e.g. assets/x/a.png.mcmeta, which is kept when
        // present but never required.
        mapping.values().stream().filter(path -> path.endsWith(".png")).forEach(path -> optional.add(path + ".mcmeta"));
        long total = 0; int entries = 0;
        int entryLimit = metadataRequired ? MAX_ENTRY_BYTES : MAX_ENTRY_BYTES / 2;
        LegacyModLogo.Logo logo = null;
        try (org.apache.commons.compress.archivers.zip.ZipFile zip = new org.apache.commons.compress.archivers.zip.ZipFile(new SeekableInMemoryByteChannel(archive))) {
            Enumeration<ZipArchiveEntry> contents = zip.getEntries();
            while (contents.hasMoreElements()) {
                var entry = contents.nextElement();
                String name = entry.getName();
                long size = entry.getSize();
                if ((++entries) > (metadataRequired ? 30000 : 10000)) throw new IOException("Too many JAR entries");
                // getSize returns -1 when the size is unknown, which fails here; total counts
                // every entry before the wanted filter.
                if (size < 0 || size > entryLimit || (total += size) > MAX_RESOURCE_BYTES) throw new IOException("External resource size limit exceeded: " + name);
                if (!wanted.contains(name) && !optional.contains(name)) continue;
                // A name seen twice in the archive fails instead of letting the later copy replace
                // the earlier one.
                if (entry.isDirectory() || found.containsKey(name)) throw new IOException("Invalid or duplicate resource: " + name);
                try (InputStream input = zip.getInputStream(entry)) {
                    // Asking for one byte more than declared reveals an entry longer than its
                    // header says.
                    byte[] bytes = input.readNBytes((int) size + 1);
                    CRC32 crc = new CRC32();
                    crc.update(bytes);
                    // Both length and CRC32 must match the entry header, or the JAR is treated as
                    // damaged.
                    if (bytes.length != size || crc.getValue() != entry.getCrc()) throw new IOException("Damaged resource: " + name);
                    found.put(name, bytes);
                }
            }
            // Runs while the archive is still open, and only when metadata is required.
            if (metadataRequired) logo = LegacyModLogo.find(zip, modId).orElse(null);
        }
        // Checked again against the bytes actually read, since wanted may now include the identity
        // class.
        List<String> missing = wanted.stream().filter(p -> !found.containsKey(p)).sorted().toList();
        if (!missing.isEmpty()) throw new IOException("Missing " + missing.size() + " required resources, e.g. " + missing.get(0));
        // Annotation path: without an explicit identity the mod-specific rules apply; with one,
        // modid and version must match it exactly.
        if (metadataRequired && (identity != null || !found.containsKey("mcmod.info"))) {
            if (identity == null) verifyAnnotationIdentity(found.get(identityPath), modId, minecraftVersion);
            else { Map<String, String> values = annotationValues(found.get(identityPath));
                if (!modId.equals(values.get("modid")) || !identity.version().equals(values.get("version")))
                    throw new IOException("Different declared legacy annotation identity"); }
        } else if (metadataRequired) try {
            // mcmod.info may be a top-level array or an object holding a modList array.
            JsonElement metadata = JsonParser.parseString(new String(found.get("mcmod.info"), StandardCharsets.UTF_8));
            JsonArray rows = metadata.isJsonArray() ? metadata.getAsJsonArray() : metadata.getAsJsonObject().getAsJsonArray("modList");
            boolean match = false;
            // One row with both the expected modid and mcversion is enough.
            if (rows != null) for (JsonElement row : rows) {
                JsonObject mod = row.getAsJsonObject();
                if (mod.has("modid") && mod.get("modid").getAsString().equals(modId) && mod.has("mcversion")
                        && mod.get("mcversion").getAsString().equals(minecraftVersion)) match = true;
            }
            if (!match) throw new IOException("Expected legacy modid " + modId + " for Minecraft " + minecraftVersion);
        } catch (RuntimeException failure) { throw new IOException("Invalid mcmod.info", failure); }
        // The logo is stored under a fixed key, while the identity class and mcmod.info are
        // dropped, so resources hold only mapped assets, optional .mcmeta files and the logo.
        if (logo != null) found.put(".original-logo.png", logo.bytes());
        if (identityPath != null) found.remove(identityPath);
        found.remove("mcmod.info");
        // The hash covers the same in-memory bytes that were parsed.
        return new Snapshot(file.toAbsolutePath().normalize(), sha256(archive),
                Collections.unmodifiableMap(found), logo == null ? null : logo.entry());
    }

    /**
     * Only these two mod ids have an identity class; any other gives null, so mcmod.info stays
     * required.
     */
    private static String identityClass(String modId) {
        if ("thaumicbases".equals(modId)) return "tb/core/TBCore.class";
        if ("exnihilo".equals(modId)) return "exnihilo/ExNihilo.class";
        return null;
    }

    private static void verifyAnnotationIdentity(byte[] bytes, String modId, String minecraftVersion) throws IOException {
        // Only Minecraft 1.7.10 can be identified from an annotation.
        if (bytes == null || identityClass(modId) == null || !"1.7.10".equals(minecraftVersion))
            throw new IOException("Unidentified legacy resource version");
        Map<String, String> values = annotationValues(bytes);
        // thaumicbases needs a version containing ".1710."; exnihilo needs version 1.38-53 and a
        // dependencies string containing a Forge@[10.13. range.
        boolean version = "thaumicbases".equals(modId)
                ? values.getOrDefault("version", "").contains(".1710.")
                : "1.38-53".equals(values.get("version"))
                && values.getOrDefault("dependencies", "").contains("Forge@[10.13.");
        if (!modId.equals(values.get("modid")) || !version)
            throw new IOException("Expected legacy modid " + modId + " for Minecraft 1.7.10");
    }

    /**
     * Collects only String-valued elements of the class-level Mod annotation; method code, debug
     * data and frames are skipped.
     */
    private static Map<String, String> annotationValues(byte[] bytes) throws IOException {
        if (bytes == null) throw new IOException("Missing legacy identity metadata");
        HashMap<String, String> values = new HashMap<>();
        try { new ClassReader(bytes).accept(new ClassVisitor(Opcodes.ASM9) {
            @Override public AnnotationVisitor visitAnnotation(String descriptor, boolean visible) {
                // Returning null makes ASM skip every other annotation.
                if (!descriptor.equals("Lcpw/mods/fml/common/Mod;")) return null;
                return new AnnotationVisitor(Opcodes.ASM9) {
                    @Override public void visit(String key, Object value) {
                        if (value instanceof String text) values.put(key, text);
                    }
                };
            }
        }, ClassReader.SKIP_CODE | ClassReader.SKIP_DEBUG | ClassReader.SKIP_FRAMES);
        } catch (RuntimeException failure) { throw new IOException("Invalid legacy identity metadata", failure); }
        return values;
    }

    /**
     * Lowercase hex, in the same form as REFERENCE_SHA256 and archiveHash.
     */
    public static String sha256(byte[] bytes) {
        try { return HexFormat.of().formatHex(MessageDigest.getInstance("SHA-256").digest(bytes)); }
        catch (NoSuchAlgorithmException impossible) { throw new AssertionError(impossible); }
    }
}

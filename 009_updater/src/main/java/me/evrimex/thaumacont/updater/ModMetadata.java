/*
 * What a JAR in mods/ declares: the mod ids and versions of its META-INF/mods.toml (a
 * "${file.jarVersion}" version comes from the manifest's Implementation-Version), the mods of the
 * JARs nested under META-INF/jarjar/, whether it is an early service (a modlauncher or Forge SPI
 * service file, loaded before mods), and the [[dependencies.<modid>]] entries with their Maven
 * version ranges and sides. scanDirectory reads a whole mods directory, reusing cached results for
 * unchanged files that declare no managed id.
 */
package me.evrimex.thaumacont.updater;

import com.electronwill.nightconfig.core.Config;
import com.electronwill.nightconfig.toml.TomlParser;
import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.io.ByteArrayInputStream;
import java.io.IOException;
import java.io.InputStream;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Locale;
import java.util.Map;
import java.util.Set;
import java.util.jar.Manifest;
import java.util.stream.Stream;
import java.util.zip.ZipEntry;
import java.util.zip.ZipInputStream;

public record ModMetadata(Path file, Map<String, String> mods, Map<String, String> embeddedMods,
                          boolean earlyService, List<Dependency> dependencies) {
    /** A dependency of owner on modid; an empty range accepts any version, side is BOTH, CLIENT or SERVER. */
    public record Dependency(String owner, String modid, boolean mandatory, String range, String side) {}

    private record Cached(long size, long modified, Map<String, String> mods, Map<String, String> embeddedMods,
                          boolean earlyService, List<Dependency> dependencies) {}

    /** Reads one JAR; fails when it is not a readable archive or its mods.toml is malformed. */
    public static ModMetadata read(Path jar) throws IOException {
        FilesSupport.regularFile(jar);
        try (InputStream input = Files.newInputStream(jar)) {
            Contents contents = contents(input, true);
            return new ModMetadata(jar, contents.mods, contents.embedded, contents.early, contents.dependencies);
        } catch (RuntimeException e) {
            throw new IOException("Unreadable mod metadata in " + jar.getFileName() + ": " + e.getMessage(), e);
        }
    }

    private static final class Contents {
        final Map<String, String> mods = new LinkedHashMap<>(), embedded = new LinkedHashMap<>();
        final List<Dependency> dependencies = new ArrayList<>();
        boolean early;
    }

    private static Contents contents(InputStream input, boolean nested) throws IOException {
        Contents contents = new Contents();
        String toml = null;
        Manifest manifest = null;
        ZipInputStream zip = new ZipInputStream(input);
        boolean any = false;
        for (ZipEntry entry; (entry = zip.getNextEntry()) != null; ) {
            any = true;
            String name = entry.getName();
            if (name.equals("META-INF/mods.toml")) toml = new String(FilesSupport.readBounded(zip, 1 << 20), StandardCharsets.UTF_8);
            else if (name.equalsIgnoreCase("META-INF/MANIFEST.MF")) manifest = new Manifest(new ByteArrayInputStream(FilesSupport.readBounded(zip, 1 << 20)));
            else if (name.startsWith("META-INF/services/cpw.mods.") || name.startsWith("META-INF/services/net.minecraftforge.forgespi."))
                contents.early = true;
            else if (nested && name.startsWith("META-INF/jarjar/") && name.endsWith(".jar")) {
                Contents inner = contents(new ByteArrayInputStream(FilesSupport.readBounded(zip, 128 << 20)), false);
                contents.embedded.putAll(inner.mods);
                contents.embedded.putAll(inner.embedded);
            }
        }
        if (!any) throw new IOException("Not a JAR archive");
        if (toml == null) return contents;
        Config config = new TomlParser().parse(toml);
        String jarVersion = manifest == null ? null : manifest.getMainAttributes().getValue("Implementation-Version");
        for (Config mod : config.<List<Config>>getOrElse("mods", List.of())) {
            String version = mod.getOrElse("version", "1");
            contents.mods.put(mod.get("modId"), version.equals("${file.jarVersion}") ? jarVersion : version);
        }
        Config dependencies = config.get("dependencies");
        if (dependencies != null) for (String owner : dependencies.valueMap().keySet()) {
            for (Config dependency : dependencies.<List<Config>>get(List.of(owner))) {
                contents.dependencies.add(new Dependency(owner, dependency.get("modId"),
                        dependency.getOrElse("mandatory", true), dependency.getOrElse("versionRange", ""),
                        dependency.<String>getOrElse("side", "BOTH").toUpperCase(Locale.ROOT)));
            }
        }
        return contents;
    }

    /**
     * Lists the JARs directly in mods. A file that is not a readable JAR counts as declaring
     * nothing. Cached metadata is reused when size and time are unchanged and it names no managed id.
     */
    public static List<ModMetadata> scanDirectory(Path mods, Set<String> managed, Path cache) throws IOException {
        Gson gson = new Gson();
        Map<String, Cached> previous = new HashMap<>();
        if (Files.isRegularFile(cache, LinkOption.NOFOLLOW_LINKS)) {
            try {
                Map<String, Cached> read = gson.fromJson(Files.readString(cache), new TypeToken<Map<String, Cached>>() {}.getType());
                if (read != null) previous.putAll(read);
            } catch (RuntimeException ignored) {
                // A damaged cache is rebuilt.
            }
        }
        Map<String, Cached> next = new LinkedHashMap<>();
        List<ModMetadata> result = new ArrayList<>();
        List<Path> jars;
        try (Stream<Path> files = Files.list(mods)) {
            jars = files.filter(p -> p.getFileName().toString().toLowerCase(Locale.ROOT).endsWith(".jar")
                    && Files.isRegularFile(p, LinkOption.NOFOLLOW_LINKS)).sorted().toList();
        }
        for (Path jar : jars) {
            String name = jar.getFileName().toString();
            long size = Files.size(jar), modified = Files.getLastModifiedTime(jar).toMillis();
            Cached cached = previous.get(name);
            ModMetadata metadata;
            if (cached != null && cached.size == size && cached.modified == modified && cached.mods != null
                    && cached.mods.keySet().stream().noneMatch(managed::contains)) {
                metadata = new ModMetadata(jar, cached.mods, cached.embeddedMods, cached.earlyService, cached.dependencies);
            } else {
                try {
                    metadata = read(jar);
                } catch (IOException unreadable) {
                    metadata = new ModMetadata(jar, Map.of(), Map.of(), false, List.of());
                }
            }
            result.add(metadata);
            next.put(name, new Cached(size, modified, metadata.mods, metadata.embeddedMods,
                    metadata.earlyService, metadata.dependencies));
        }
        FilesSupport.writeAtomic(cache, gson.toJson(next).getBytes(StandardCharsets.UTF_8));
        return result;
    }
}

/*
 * Collects the aspect JSON files that mod files ship under data/<namespace>/<directory>. Each file
 * is keyed the same way as the server manifest, so the client can use its own copies instead of
 * receiving them. all() scans every mod once, stores each file as compact JSON and keeps the
 * resulting immutable map. available() instead looks up manifest keys one at a time in the mod
 * files. find() keeps only the copies whose hash matches the manifest, and bundledByHash remembers
 * confirmed hash-to-JSON pairs across calls.
 */
package me.evrimex.thaumacont.base.aspect.sync;

import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.HashMap;
import java.util.Map;
import java.util.TreeMap;
import java.util.concurrent.CompletableFuture;
import java.util.concurrent.ConcurrentHashMap;
import java.util.stream.Stream;

import net.minecraft.Util;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.forgespi.language.IModFileInfo;

// Extracts the aspect definitions shipped by mods (jar/folder). Used to omit
// bytes the client already has.
public class BundledAspectData {

	/**
	 * Null until the first complete scan; after that, every call to all() returns this same
	 * immutable map.
	 */
	private static volatile Map<String, String> all;

	// Start the bundled walk in the background
	static {
		// Starts all() on the executor from Util.m_183991_() as soon as the class loads. A caller
		// that arrives mid-scan blocks on the lock until the scan finishes.
		CompletableFuture.runAsync(BundledAspectData::all, Util.m_183991_());
	}

	// Scan every mod's bundled data directory.
	public static synchronized Map<String, String> all() {
		if (all != null) return all;
		TreeMap<String, String> found = new TreeMap<>();
		for (IModFileInfo file : ModList.get().getModFiles()) {
			Path data = file.getFile().findResource("data");
			if (!Files.isDirectory(data)) continue;
			try (Stream<Path> namespaces = Files.list(data)) {
				for (Path namespace : namespaces.filter(p -> Files.isDirectory(p)).toList()) {
					for (String directory : AspectDataSet.DIRECTORIES) {
						Path root = namespace.resolve(directory);
						if (!Files.isDirectory(root)) continue;
						try (Stream<Path> paths = Files.walk(root)) {
							for (Path path : paths
								.filter(p -> Files.isRegularFile(p)).filter(p -> p.toString().endsWith(".json"))
								.sorted().toList()) {
									// Namespaced Resource Location
									String relative = root.relativize(path).toString().replace('\\', '/');
									// Strips the trailing .json (five characters), so directory
									// item_aspects, namespace foo and file tools/pick.json give
									// the key item_aspects/foo:tools/pick.
									String key = directory + "/" + namespace.getFileName() + ":" + relative.substring(0, relative.length() - 5);
									AspectDataSet.validateKey(key);
									try (BufferedReader reader = Files.newBufferedReader(path)) {
										// Stores Gson's compact re-serialisation rather than the
										// raw text, which is the same form available() produces
										// before it hashes.
										found.put(key, JsonParser.parseReader(reader).toString());
									}
							}
						}
					}
				}
			} catch (IOException e) {
				// One unreadable mod file aborts the whole scan and names that file. all stays
				// null, so the next call scans again.
				throw new IllegalStateException("Cannot read bundled aspect definitions: " + file.getFile().getFileName(), e);
			}
		}
		all = Map.copyOf(found);
		return all;
	}
	// returns local resource file's if it's hashes match to its corresponding server side hash
	public static Map<String, String> find(Map<String, String> manifest) {
		Map<String, String> local = available(manifest);
		// Keeps an entry only when the hash of its local JSON equals the manifest's hash for that
		// key, because available() may return a first copy that does not match.
		local.entrySet().removeIf(e -> !AspectDataSet.hash(e.getValue()).equals(manifest.get(e.getKey())));
		return local;
	}
	// get all the bundled resource files that corresponds to the network manifest (hash based id)
	public static Map<String, String> available(Map<String, String> manifest) {
		HashMap<String, String> found = new HashMap<>();
		for (Map.Entry<String, String> e : manifest.entrySet()) {
			AspectDataSet.validateKey(e.getKey());
			// A hash confirmed earlier skips the mod file search, and its cached JSON is reused
			// for any key that carries that hash.
			String hit = bundledByHash.get(e.getValue());
			if (hit != null) {
				found.put(e.getKey(), hit);
				continue;
			}

			// For a key such as item_aspects/foo:tools/pick, the text before the first slash is
			// the directory and the rest is parsed as the resource location.
			int slash = e.getKey().indexOf('/');
			String directory = e.getKey().substring(0, slash);
			ResourceLocation id = ResourceLocation.parse(e.getKey().substring(slash + 1));
			for (IModFileInfo file : ModList.get().getModFiles()) {
				Path path = file.getFile().findResource("data", id.m_135827_(), directory, id.m_135815_() + ".json");
				if (!Files.isRegularFile(path)) continue;
				try (BufferedReader reader = Files.newBufferedReader(path)) {
					String json = JsonParser.parseReader(reader).toString();
					// The first readable copy is kept even when its hash differs. A later mod file
					// whose copy matches replaces it, is cached by hash and ends the search.
					found.putIfAbsent(e.getKey(), json);
					if (AspectDataSet.hash(json).equals(e.getValue())) {
						found.put(e.getKey(), json);
						bundledByHash.put(e.getValue(), json);
						break;
					}
				} catch (IOException | RuntimeException ignored) {
				}
			}
		}
		return found;
	}
	// cache to accelerate the hash comparison when requesting the same hash
	private static final Map<String, String> bundledByHash = new ConcurrentHashMap<>();
}

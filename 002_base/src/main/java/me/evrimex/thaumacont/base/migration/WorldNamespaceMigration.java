/*
 * Moves an existing world's save files to the new namespaces in three phases. It stages rewritten
 * or renamed copies in a work directory beside the world, writes a manifest of every change with
 * SHA-256 hashes, and then commits each change by moving the original into a backup tree and the
 * staged file into place. A marker file holds the run's UUID while work is pending and "complete
 * <uuid>" once it is done, so an interrupted run resumes with the same work directory and
 * manifest. Hash checks make each commit either skip already finished work or stop on a mismatch,
 * and symbolic links on any path abort the run.
 */
package me.evrimex.thaumacont.base.migration;

import com.google.gson.Gson;
import com.google.gson.JsonElement;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import java.io.BufferedInputStream;
import java.io.BufferedReader;
import java.io.DataInputStream;
import java.io.DataOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.nio.channels.FileChannel;
import java.nio.charset.StandardCharsets;
import java.nio.file.DirectoryNotEmptyException;
import java.nio.file.Files;
import java.nio.file.LinkOption;
import java.nio.file.Path;
import java.nio.file.StandardCopyOption;
import java.nio.file.StandardOpenOption;
import java.security.DigestInputStream;
import java.security.MessageDigest;
import java.security.NoSuchAlgorithmException;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.Comparator;
import java.util.HashSet;
import java.util.HexFormat;
import java.util.List;
import java.util.Set;
import java.util.TreeSet;
import java.util.UUID;
import java.util.stream.Stream;
import java.util.zip.DeflaterOutputStream;
import java.util.zip.GZIPInputStream;
import java.util.zip.GZIPOutputStream;
import java.util.zip.InflaterInputStream;

import net.minecraft.nbt.Tag;

public final class WorldNamespaceMigration {
	private static final String MARKER = ".thauma-continuum-namespaces-v1";
	private static final Gson JSON = new Gson();
	private final Path world;
	private final Path work;
	private final Path staged;
	private final Path originals;
	/**
	 * Paths are relative to the world and use '/'. before is the hash of the original file, or
	 * empty when it did not exist, and after is the hash of the staged file.
	 */
	private record Change(String source, String target, String before, String after) {}
	private final List<Change> changes = new ArrayList<>();
	/**
	 * Filled by record so that no source is staged twice and no two sources share one target.
	 */
	private final Set<Path> sources = new HashSet<>();
	private final Set<Path> targets = new HashSet<>();
	private WorldNamespaceMigration(Path world, UUID id) {
		this.world = world;
		// The work directory sits outside the world, so the walk in finish never visits it. The
		// UUID keeps runs for different markers apart.
		this.work = world.resolveSibling(".thauma-continuum-migrations").resolve(id.toString());
		this.staged = work.resolve("staged");
		this.originals = work.resolve("originals");
	}
	public static synchronized void open(Path directory) {
		Path world = directory.toAbsolutePath().normalize();
		Path marker = world.resolve(MARKER);
		try {
			if (Files.isSymbolicLink(world)) throw new IOException("Linked world directory: " + world);
			// A directory with no marker and no level file is treated as a new world and left
			// alone, without a marker.
			boolean existingWorld = Files.exists(marker) || Files.isRegularFile(world.resolve("level.dat"))
					|| Files.isRegularFile(world.resolve("level.dat_old"));
			if (!existingWorld) return;
			final String state;
			if (Files.exists(marker, LinkOption.NOFOLLOW_LINKS)) {
				if (!Files.isRegularFile(marker, LinkOption.NOFOLLOW_LINKS)) throw new IOException("Invalid migration marker " + marker);
				state = Files.readString(marker).strip();
				// Parsing the UUID checks a completed marker. A malformed one throws and blocks
				// opening.
				if (state.startsWith("complete ")) { UUID.fromString(state.substring("complete ".length())); return; }
			} else {
				state = UUID.randomUUID().toString();
				// The marker is written before any staging, so a crash later resumes with this
				// same UUID and work directory.
				atomicText(marker, state);
			}
			WorldNamespaceMigration migration = new WorldNamespaceMigration(world, UUID.fromString(state));
			migration.finish();
			// Written only after finish returns, so any failure leaves the pending marker for the
			// next attempt.
			atomicText(marker, "complete " + state);
		} catch (IOException | RuntimeException e) {
			throw new IllegalStateException(
					"Cannot safely open " + world + " until namespace migration completes", e);
		}
	}
	private void finish() throws IOException {
		// Links are checked before createDirectories, so new directories are never created through
		// a linked path.
		checkLinks(world.getParent(), work);
		checkLinks(work, staged);
		checkLinks(work, originals);
		Files.createDirectories(staged);
		Path manifest = work.resolve("changes.json");
		checkLinks(work, manifest);
		// A manifest means staging already finished. It is reused rather than walking again,
		// because some sources may already have been moved into the backups.
		if (Files.isRegularFile(manifest)) {
			try (BufferedReader reader = Files.newBufferedReader(manifest)) {
				changes.addAll(Arrays.asList(JSON.fromJson(reader, Change[].class)));
			}
		} else {
			try (Stream<Path> stream = Files.walk(world)) {
				// Files ending in .mca sort first (false before true). The region callback can
				// then record external chunk files before the walk reaches them, and prepare skips
				// those files.
				List<Path> files = stream.filter(path -> !Files.isDirectory(path, LinkOption.NOFOLLOW_LINKS))
						.sorted(Comparator.comparing((Path path) -> !path.toString().endsWith(".mca"))
								.thenComparing(Path::toString))
						.toList();
				for (Path file : files) {
					if (!Files.isRegularFile(file, LinkOption.NOFOLLOW_LINKS))
					{ throw new IOException("Cannot safely migrate linked or non-regular world entry " + file); }
					prepare(file);
				}
			}
			for (Change change : changes) {
				Path src = inside(world, change.source);
				Path dest = inside(world, change.target);
				// Checked before the manifest exists, so a world that has both an old and a new
				// path fails before anything is moved.
				if (!src.equals(dest) && Files.exists(dest, LinkOption.NOFOLLOW_LINKS)) {
					throw new IOException("Both old and new save paths exist: " + src + " / " + dest);
				}
			}
			// Written atomically only after all staging is done. Its presence is what later runs
			// treat as proof that staging finished.
			atomicText(manifest, JSON.toJson(changes));
		}
		for (Change change : changes) {
			commit(change);
		}
		// Deepest directories come first, so children are removed before their parents.
		TreeSet<Path> obsolete = new TreeSet<>(Comparator.comparingInt(Path::getNameCount).reversed()
				.thenComparing(Path::toString));
		for (Change change : changes) {
			Path source = inside(world, change.source);
			Path target = inside(world, change.target);
			// Walks up from the source's directory and stops at the world root or at any directory
			// that also contains the target.
			for (Path p = source.getParent(); !p.equals(world) && !target.startsWith(p); p = p.getParent()) {
				obsolete.add(p);
			}
		}
		for (Path p : obsolete) {
			try {
				Files.deleteIfExists(p);
			} catch (DirectoryNotEmptyException ignored) {
			}
		}
		LogUtils.getLogger().info("Migrated {} world files in {}. Original changed files: {}", changes.size(),
				world, originals);
	}
	private void prepare(Path file) throws IOException {
		if (sources.contains(file)) return;
		Path relative = world.relativize(file);
		String name = file.getFileName().toString();
		// The lock file and the marker are never migrated.
		if (name.equals("session.lock") || name.equals(MARKER)) return;
		Path dest = destination(relative);
		Path temp = staged.resolve(dest);
		boolean changed = false;
		// Matches region names such as r.-1.2.mca.
		if (name.matches("r\\.-?\\d+\\.-?\\d+\\.mca")) {
			// Each external payload reported by the converter is written under its mapped path in
			// the staging tree and recorded as a change of its own.
			changed = RegionMigration.convert(file, temp, (external, payload) -> {
				Path target = destination(world.relativize(external));
				Path out = staged.resolve(target);
				Files.createDirectories(out.getParent());
				Files.write(out, payload);
				record(external, target, out);
			});
		} else if (name.endsWith(".dat") || name.endsWith(".dat_old") || name.endsWith(".nbt")) {
			changed = convertNbt(file, temp);
		} else if (name.endsWith(".json") && isWorldJson(relative)) {
			JsonElement input;
			try (BufferedReader reader = Files.newBufferedReader(file)) { input = JsonParser.parseReader(reader); }
			JsonElement output = SavedIdentifiers.json(input, "");
			// A change is detected by reference inequality, so an unchanged result has to come
			// back as the same instance.
			if (output != input) {
				Files.createDirectories(temp.getParent());
				Files.writeString(temp, JSON.toJson(output), StandardCharsets.UTF_8);
				changed = true;
			}
		}
		// Files that are only renamed are copied with their attributes, so they still get a staged
		// file and a manifest entry.
		if (!changed && !relative.equals(dest)) {
			Files.createDirectories(temp.getParent());
			Files.copy(file, temp, StandardCopyOption.REPLACE_EXISTING, StandardCopyOption.COPY_ATTRIBUTES);
			changed = true;
		}
		if (changed) record(file, dest, temp);
	}
	private static boolean isWorldJson(Path relative) {
		String root = relative.getName(0).toString();
		return Set.of("stats", "advancements", "data", "datapacks", "dimensions", "generated").contains(root);
	}
	/**
	 * A name is mapped only when its parent directory is one of these five. The parent is compared
	 * by its original name, so renaming a directory does not change how its children are treated.
	 */
	private static Path destination(Path path) {
		Path result = Path.of("");
		String parent = "";
		for (int i = 0; i < path.getNameCount(); i++) {
			String part = path.getName(i).toString();
			if (parent.equals("dimensions") || parent.equals("generated") || parent.equals("data")
					|| parent.equals("assets") || parent.equals("serverconfig")) part = SeriesNamespaces.filename(part);
			// For example data/command_storage_abc.dat is renamed to use current("abc") between
			// the prefix and ".dat".
			if (parent.equals("data") && part.startsWith("command_storage_") && part.endsWith(".dat")) {
				String namespace = part.substring("command_storage_".length(), part.length() - ".dat".length());
				part = "command_storage_" + SeriesNamespaces.current(namespace) + ".dat";
			}
			result = result.resolve(part);
			parent = path.getName(i).toString();
		}
		return result;
	}
	private void record(Path source, Path dest, Path temp) throws IOException {
		// Either a repeated source or a repeated target throws. When the source repeats, the
		// target is never added.
		if (!sources.add(source) || !targets.add(dest)) throw new IOException("Duplicate migration target: " + dest);
		// The staged file is flushed to disk before its hash goes into the manifest.
		try (FileChannel channel = FileChannel.open(temp, StandardOpenOption.WRITE)) { channel.force(true); }
		changes.add(new Change(world.relativize(source).toString().replace('\\', '/'),
				dest.toString().replace('\\', '/'),
				Files.exists(source) ? sha256(source) : "", sha256(temp)));
	}
	private void commit(Change change) throws IOException {
		Path src = inside(world, change.source);
		Path dest = inside(world, change.target);
		Path backup = inside(originals, change.source);
		Path ready = inside(staged, change.target);
		// A backup from an earlier interrupted commit counts only if its hash still matches
		// before.
		boolean backedUp = Files.isRegularFile(backup, LinkOption.NOFOLLOW_LINKS);
		if (backedUp && !change.before.equals(sha256(backup))) throw new IOException("Damaged original backup: " + backup);
		// A missing staged file is accepted only when an earlier run already finished this change:
		// the target holds the after hash and the original was backed up or never existed.
		if (!Files.exists(ready)) {
			if (Files.isRegularFile(dest) && change.after.equals(sha256(dest))
					&& (change.before.isEmpty() || backedUp))
			{ return; }
			throw new IOException("Missing staged migration data for " + dest);
		}
		if (!change.after.equals(sha256(ready))) throw new IOException("Damaged staged file: " + ready);
		// The original is moved aside only once, and only while it still matches the hash recorded
		// at staging time.
		if (!change.before.isEmpty() && !backedUp) {
			if (!Files.isRegularFile(src) || !change.before.equals(sha256(src)))
				throw new IOException("Source changed: " + src);
			Files.createDirectories(backup.getParent());
			Files.move(src, backup, StandardCopyOption.ATOMIC_MOVE);
		}
		// For an in-place rewrite the source has just been moved to backup, so the target path is
		// free again.
		if (Files.exists(dest, LinkOption.NOFOLLOW_LINKS)) throw new IOException("Conflicting destination: " + dest);
		Files.createDirectories(dest.getParent());
		Files.move(ready, dest, StandardCopyOption.ATOMIC_MOVE);
	}
	private static boolean convertNbt(Path file, Path temp) throws IOException {
		// Files under 3 bytes are never parsed.
		if (Files.size(file) < 3L) return false;
		boolean changed = false;
		try (BufferedInputStream stream = new BufferedInputStream(Files.newInputStream(file))) {
			stream.mark(4);
			int first = stream.read();
			int second = stream.read();
			stream.reset();
			// 1 means the gzip magic bytes 1f 8b, 3 means a raw compound tag id 0x0a, and 2 means
			// a zlib header whose method nibble is 8 and whose two bytes form a multiple of 31
			// (0x789c is 30876, which is 31 times 996). Anything else is skipped.
			final int codec = first == 0x1f && second == 0x8b ? 1
					: first == 0x0a ? 3
					: (first & 0x0f) == 8 && ((first << 8) | second) % 31 == 0 ? 2 : 0;
			if (codec == 0) return false;
			InputStream decoded = codec == 1 ? new GZIPInputStream(stream)
					: codec == 2 ? new InflaterInputStream(stream) : stream;
			try (BufferedInputStream buffered = new BufferedInputStream(decoded)) {
				buffered.mark(1);
				// After decoding, the first byte has to be the compound tag id. Otherwise the file
				// is left as it is.
				if (buffered.read() != 0x0a) return false;
				buffered.reset();
				WorldNbt input = WorldNbt.read(new DataInputStream(buffered));
				// The mapped name is used, so knowledge files are matched under both their old and
				// their new names.
				String name = SeriesNamespaces.filename(file.getFileName().toString());
				boolean knowledge = file.getParent().getFileName().toString().equals("data")
						&& (name.equals("thaumacontinuum_knowledge.dat")
						|| name.equals("thaumacontinuum_knowledge.dat_old"));
				Tag output = knowledge ? SavedGuidance.knowledge(input.value())
						: SavedIdentifiers.nbt(input.value(), "");
				if (input.value() != output) {
					Files.createDirectories(temp.getParent());
					// The output is written with the same codec it was read with. Closing the
					// stream finishes the gzip or deflate trailer.
					try (OutputStream raw = Files.newOutputStream(temp);
							DataOutputStream out = new DataOutputStream(
									codec == 1 ? new GZIPOutputStream(raw)
											: codec == 2 ? new DeflaterOutputStream(raw) : raw)) {
						input.write(output, out);
					}
					changed = true;
				}
			}
		}
		return changed;
	}
	private static Path inside(Path root, String relative) throws IOException {
		// Backslashes are turned into '/' so manifest entries resolve the same way on any
		// platform.
		Path result = root.resolve(relative.replace('\\', '/')).normalize();
		// Rejects entries that escape the root through ".." or that name the root itself.
		if (!result.startsWith(root) || result.equals(root)) throw new IOException("Invalid migration path: " + relative);
		checkLinks(root, result);
		return result;
	}
	/** Rejects symbolic links on the way from root to target. */
	private static void checkLinks(Path root, Path target) throws IOException {
		Path current = root;
		if (Files.isSymbolicLink(root)) throw new IOException("Linked migration root: " + root);
		// Every prefix is checked, so a link on an intermediate directory is caught. Parts that do
		// not exist yet are not links and pass.
		for (Path element : root.relativize(target)) {
			current = current.resolve(element);
			if (Files.isSymbolicLink(current)) throw new IOException("Linked migration path: " + current);
		}
	}
	private static String sha256(Path file) throws IOException {
		try {
			MessageDigest digest = MessageDigest.getInstance("SHA-256");
			try (DigestInputStream in = new DigestInputStream(Files.newInputStream(file), digest)) {
				in.transferTo(OutputStream.nullOutputStream());
			}
			return HexFormat.of().formatHex(digest.digest());
		} catch (NoSuchAlgorithmException e) { throw new AssertionError(e); }
	}
	private static void atomicText(Path dest, String text) throws IOException {
		// The temporary file is created in the target's own directory so that the move can be
		// atomic.
		Path temp = Files.createTempFile(dest.getParent(), ".namespace-", ".tmp");
		try {
			Files.writeString(temp, text);
			// The text is flushed to disk before the rename, so a crash leaves either the old
			// content or the full new content.
			try (FileChannel channel = FileChannel.open(temp, StandardOpenOption.WRITE)) { channel.force(true); }
			Files.move(temp, dest, StandardCopyOption.ATOMIC_MOVE, StandardCopyOption.REPLACE_EXISTING);
		} finally {
			// After a successful move the temporary file is already gone. This only removes it
			// when writing or moving failed.
			Files.deleteIfExists(temp);
		}
	}
}

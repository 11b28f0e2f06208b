/*
 * Loads a table of old to new namespaces from a bundled properties resource once, when the class
 * initializes, and uses it to rewrite identifiers, language keys, pack ids and file names. FORWARD
 * maps old to new and REVERSE maps new back to old. Two regexes built from FORWARD's keys find old
 * namespaces inside larger strings. reference, languageKey and packId are built from current and
 * filename, so every lookup reads the same unmodifiable maps.
 */
package me.evrimex.thaumacont.base.migration;

import java.io.IOException;
import java.io.InputStream;
import java.io.UncheckedIOException;
import java.util.Map;
import java.util.Objects;
import java.util.Properties;
import java.util.regex.Pattern;
import java.util.stream.Collectors;

/** Namespace migration table loaded from namespaces.properties. */
public final class SeriesNamespaces {
	/**
	 * Static fields initialize in source order, and REVERSE and both patterns read this map while
	 * initializing, so it has to stay above them.
	 */
	private static final Map<String, String> FORWARD = load();
	private static Map<String, String> load() {
		Properties ids = new Properties();
		try (InputStream in = SeriesNamespaces.class
				.getResourceAsStream("/META-INF/thauma-continuum/namespaces.properties")) {
			// A missing resource makes class initialization fail instead of producing an empty
			// table.
			ids.load(Objects.requireNonNull(in, "Missing namespace migration table"));
		} catch (IOException e) {
			throw new UncheckedIOException(e);
		}
		return ids.stringPropertyNames().stream().collect(Collectors.toUnmodifiableMap(k -> k, ids::getProperty));
	}
	/**
	 * toUnmodifiableMap throws on duplicate keys, so two old namespaces that map to the same new
	 * one make class loading fail.
	 */
	private static final Map<String, String> REVERSE = FORWARD.entrySet().stream()
			.collect(Collectors.toUnmodifiableMap(Map.Entry::getValue, Map.Entry::getKey));
	private static final Pattern QUALIFIED = Pattern.compile(
			"(?<![a-zA-Z0-9_.-])(" + String.join("|", FORWARD.keySet()) + ")(?=:[A-Za-z0-9_./-]+)");
	private static final Pattern LANGUAGE = Pattern.compile(
			"(?<=\\.)(" + String.join("|", FORWARD.keySet()) + ")(?=\\.|$)");
	private SeriesNamespaces() {}
	/**
	 * Names that are not in the table come back unchanged.
	 */
	public static String current(String namespace) { return FORWARD.getOrDefault(namespace, namespace); }
	/**
	 * Returns null when the name is not the new form of any old namespace.
	 */
	public static String former(String namespace) { return REVERSE.get(namespace); }
	public static String reference(String text) {
		// Text without a colon cannot match QUALIFIED, so it is returned before the regex runs.
		if (text.indexOf(':') < 0) return text;
		return QUALIFIED.matcher(text)
				.replaceAll(match -> FORWARD.get(match.group(1)));
	}
	public static String languageKey(String key) {
		int dot = key.indexOf('.');
		// The first segment is mapped through current, and LANGUAGE then covers later segments. A
		// leading dot, or no dot at all, leaves the first segment unmapped.
		String result = dot > 0 ? current(key.substring(0, dot)) + key.substring(dot) : key;
		return LANGUAGE.matcher(result)
				.replaceAll(match -> FORWARD.get(match.group(1)));
	}
	public static String packId(String id) {
		if (id.startsWith("file/")) return id;
		// The four-character "mod:" or "mod/" prefix is kept and only the rest is mapped as one
		// namespace.
		if (id.startsWith("mod:") || id.startsWith("mod/")) return id.substring(0, 4) + current(id.substring(4));
		// The limit of -1 keeps trailing empty segments, so "a/" joins back to "a/".
		String[] parts = id.split("/", -1);
		String head = parts[0];
		parts[0] = head.contains(":") ? reference(head) : filename(head);
		// Later segments are mapped only when the head changed, when the head is already a new
		// namespace, or when it is that literal pack name. Otherwise the id is returned as it was
		// split.
		if (!parts[0].equals(head) || REVERSE.containsKey(head)
				|| parts[0].equals("thaumacontinuum_original_resources")) {
			for (int i = 1; i < parts.length; i++) parts[i] = parts[i].contains(":") ? reference(parts[i]) : filename(parts[i]);
		}
		return String.join("/", parts);
	}
	public static String filename(String name) {
		String exact = FORWARD.get(name);
		if (exact != null) return exact;
		// Scanning starts at 1, so an empty prefix is never looked up, and the shortest matching
		// prefix wins: if abc maps to xyz, "abc_data.dat" becomes "xyz_data.dat".
		for (int i = 1; i < name.length(); i++) {
			if ("._-".indexOf(name.charAt(i)) >= 0) {
				String prefix = FORWARD.get(name.substring(0, i));
				if (prefix != null) return prefix + name.substring(i);
			}
		}
		return name;
	}
}

/*
 * Holds a process-wide, synchronized record of resource-loading failures and warnings, which clear
 * resets together.
 */
package me.evrimex.thaumacont.base.resources;

import com.mojang.logging.LogUtils;

import java.util.LinkedHashSet;
import java.util.List;
import java.util.Set;

import org.slf4j.Logger;

/** Collected resource-loading failures and warnings. */
public final class ResourceLoadingState {
	private static final Logger LOGGER = LogUtils.getLogger();
	/**
	 * Linked sets drop duplicates and keep first-seen order.
	 */
	private static final Set<String> failures = new LinkedHashSet<>();
	private static final Set<String> warnings = new LinkedHashSet<>();

	private ResourceLoadingState() { }

	public static synchronized void clear() {
		failures.clear(); warnings.clear();
	}

	public static synchronized void failure(String text) { failures.add(text); }
	public static synchronized void warning(String text) {
		// Logs a warning only the first time it is added since the last clear.
		if (warnings.add(text)) LOGGER.warn("{}", text);
	}
	public static synchronized List<String> warnings() { return List.copyOf(warnings); }
	public static synchronized boolean missing() { return !failures.isEmpty(); }
	public static synchronized boolean needsScreen() { return missing(); }
	/** Does nothing. */
	@Deprecated public static void acceptWarnings() { }

	/**
	 * Failures are joined with blank lines, in the order they were first recorded.
	 */
	public static synchronized String details() { return String.join("\n\n", failures); }
}

// Stand-in for Minecraft's DataGenerator: collects providers by name and runs them into one output folder.
package net.minecraft.data;

import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;

public class DataGenerator {
	private final PackOutput vanillaPackOutput;
	private final Map<String, DataProvider> providersToRun = new LinkedHashMap<>();

	public DataGenerator(Path outputFolder) {
		this.vanillaPackOutput = new PackOutput(outputFolder);
	}

	public PackOutput getPackOutput() {
		return vanillaPackOutput;
	}

	public <T extends DataProvider> T addProvider(boolean run, T provider) {
		if (run && providersToRun.putIfAbsent(provider.m_6055_(), provider) != null)
			throw new IllegalStateException("Duplicate provider: " + provider.m_6055_());
		return provider;
	}

	/** Runs each provider in order and waits for it; returns the names of the providers that failed. */
	public Map<String, Throwable> m_123917_() {
		Map<String, Throwable> failures = new LinkedHashMap<>();
		for (Map.Entry<String, DataProvider> entry : providersToRun.entrySet()) {
			try {
				entry.getValue().m_213708_(CachedOutput.f_236016_).join();
				System.out.println("Data provider ran: " + entry.getKey());
			} catch (RuntimeException failure) {
				failures.put(entry.getKey(), failure.getCause() != null ? failure.getCause() : failure);
				System.out.println("Data provider failed: " + entry.getKey() + ": " + failures.get(entry.getKey()));
			}
		}
		return failures;
	}
}

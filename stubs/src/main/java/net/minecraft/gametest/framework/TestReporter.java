// Stand-in for Minecraft's TestReporter: told of each game test's result.
package net.minecraft.gametest.framework;

public interface TestReporter {
	/** A test passed. */
	void m_142335_(GameTestInfo test);

	/** A test failed; its error is the info's. */
	void m_8014_(GameTestInfo test);
}

// Stand-in for Minecraft's TestReporter: told of each game test's result.
package net.minecraft.gametest.framework;

public interface TestReporter {
	void m_142335_(GameTestInfo test);

	void m_8014_(GameTestInfo test);
}

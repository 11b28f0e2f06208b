// Stand-in for Minecraft's GlobalTestReporter: the one reporter that hears every game test result.
package net.minecraft.gametest.framework;

public class GlobalTestReporter {
	/**
	 * The default prints to standard output, where the game's default reporter writes to its log
	 * instead.
	 */
	private static TestReporter delegate = new TestReporter() {
		@Override
		public void m_142335_(GameTestInfo test) {
			System.out.println("Game test passed: " + test.m_127633_());
		}

		@Override
		public void m_8014_(GameTestInfo test) {
			System.out.println("Game test failed: " + test.m_127633_() + ": " + test.m_127642_());
		}
	};

	public static void m_177655_(TestReporter reporter) {
		delegate = reporter;
	}

	public static void m_177658_(GameTestInfo test) {
		delegate.m_8014_(test);
	}

	public static void m_177659_(GameTestInfo test) {
		delegate.m_142335_(test);
	}
}

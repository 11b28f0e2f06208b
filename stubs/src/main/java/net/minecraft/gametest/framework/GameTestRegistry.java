// Stand-in for Minecraft's GameTestRegistry: every registered test function, found by name.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.Collection;
import java.util.List;

public class GameTestRegistry {
	private static final List<TestFunction> TEST_FUNCTIONS = new ArrayList<>();

	public static Collection<TestFunction> m_127658_() {
		return TEST_FUNCTIONS;
	}

	public static TestFunction m_127681_(String name) {
		return TEST_FUNCTIONS.stream().filter(test -> test.m_128075_().equalsIgnoreCase(name)).findFirst()
				.orElseThrow(() -> new IllegalArgumentException("Can't find the test function for " + name));
	}
}

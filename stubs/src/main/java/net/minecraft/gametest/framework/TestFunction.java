// Stand-in for Minecraft's TestFunction: one registered game test, its template, timeout and body.
package net.minecraft.gametest.framework;

import java.util.function.Consumer;
import net.minecraft.world.level.block.Rotation;

public class TestFunction {
	private final String batchName;
	private final String testName;
	private final String structureName;
	private final Rotation rotation;
	private final int maxTicks;
	private final long setupTicks;
	private final boolean required;
	private final Consumer<GameTestHelper> function;

	public TestFunction(String batchName, String testName, String structureName, int maxTicks, long setupTicks, boolean required, Consumer<GameTestHelper> function) {
		this(batchName, testName, structureName, Rotation.NONE, maxTicks, setupTicks, required, function);
	}

	public TestFunction(String batchName, String testName, String structureName, Rotation rotation, int maxTicks, long setupTicks, boolean required, Consumer<GameTestHelper> function) {
		this.batchName = batchName;
		this.testName = testName;
		this.structureName = structureName;
		this.rotation = rotation;
		this.maxTicks = maxTicks;
		this.setupTicks = setupTicks;
		this.required = required;
		this.function = function;
	}

	public void m_128076_(GameTestHelper helper) {
		function.accept(helper);
	}

	public String m_128075_() {
		return testName;
	}

	public String m_128080_() {
		return structureName;
	}

	public int m_128081_() {
		return maxTicks;
	}

	public boolean m_128082_() {
		return required;
	}

	public String m_128077_() {
		return batchName;
	}

	public long m_128078_() {
		return setupTicks;
	}

	public Rotation m_128083_() {
		return rotation;
	}

	@Override
	public String toString() {
		return testName;
	}
}

// Stand-in for Minecraft's GameTestSequence: steps of a game test run one after another at given delays.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

public class GameTestSequence {
	private final GameTestInfo parent;
	private final List<long[]> delays = new ArrayList<>();
	private final List<Runnable> steps = new ArrayList<>();
	private long lastTick;

	GameTestSequence(GameTestInfo parent) {
		this.parent = parent;
		this.lastTick = parent.tickCount();
	}

	public GameTestSequence m_177546_(int delay, Runnable step) {
		delays.add(new long[] { delay });
		steps.add(step);
		return this;
	}

	public void m_177543_() {
		steps.add(null);
		delays.add(new long[] { 0 });
	}

	private Runnable retried;

	void retry(Runnable check) {
		retried = check;
	}

	void tick(long tick) {
		if (retried != null) {
			try {
				retried.run();
			} catch (GameTestAssertException notYet) {
				return;
			}
			parent.succeed();
			return;
		}
		while (!steps.isEmpty() && tick >= lastTick + delays.get(0)[0]) {
			Runnable step = steps.remove(0);
			delays.remove(0);
			lastTick = tick;
			if (step == null) {
				parent.succeed();
				return;
			}
			step.run();
		}
	}
}

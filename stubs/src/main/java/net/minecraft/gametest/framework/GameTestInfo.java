// Stand-in for Minecraft's GameTestInfo: one running game test, its clock, its scheduled actions and its result.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.Iterator;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Rotation;

public class GameTestInfo {
	private final TestFunction testFunction;
	/**
	 * Stored but never read in this stub, so no structure is placed or turned; the game uses this
	 * rotation when it places the test's structure.
	 */
	private final Rotation rotation;
	private final ServerLevel level;
	private final Map<Runnable, Long> runAtTickTimeMap = new LinkedHashMap<>();
	final List<GameTestSequence> sequences = new ArrayList<>();
	private BlockPos origin;
	private long tickCount;
	private long startTick = -1;
	private boolean started;
	private boolean done;
	private Throwable error;

	public GameTestInfo(TestFunction testFunction, Rotation rotation, ServerLevel level) {
		this.testFunction = testFunction;
		this.rotation = rotation;
		this.level = level;
	}

	void m_127622_(BlockPos origin) {
		this.origin = origin;
	}

	BlockPos origin() {
		return origin;
	}

	public ServerLevel m_127637_() {
		return level;
	}

	/** Runs the test body once its setup ticks have passed. */
	void m_127619_(int delay) {
		startTick = tickCount + delay + testFunction.m_128078_();
	}

	void m_127628_() {
		if (done)
			return;
		tickCount++;
		if (!started && startTick >= 0 && tickCount >= startTick) {
			started = true;
			try {
				testFunction.m_128076_(new GameTestHelper(this));
			} catch (Throwable failure) {
				fail(failure);
				return;
			}
		}
		if (!started)
			return;
		Iterator<Map.Entry<Runnable, Long>> due = runAtTickTimeMap.entrySet().iterator();
		while (due.hasNext() && !done) {
			Map.Entry<Runnable, Long> entry = due.next();
			if (entry.getValue() <= tickCount) {
				due.remove();
				try {
					entry.getKey().run();
				} catch (Throwable failure) {
					fail(failure);
				}
			}
		}
		try {
			for (GameTestSequence sequence : new ArrayList<>(sequences))
				if (!done)
					sequence.tick(tickCount);
		} catch (Throwable failure) {
			fail(failure);
		}
		if (!done && tickCount - startTick > testFunction.m_128081_())
			fail(new GameTestTimeoutException("Didn't succeed or fail within " + testFunction.m_128081_() + " ticks"));
	}

	long tickCount() {
		return tickCount;
	}

	void schedule(long delay, Runnable action) {
		runAtTickTimeMap.put(action, tickCount + delay);
	}

	public String m_127633_() {
		return testFunction.m_128075_();
	}

	public boolean m_127638_() {
		return done;
	}

	public boolean m_127639_() {
		return done && error == null;
	}

	public boolean m_127640_() {
		return error != null;
	}

	public Throwable m_127642_() {
		return error;
	}

	public boolean m_127643_() {
		return testFunction.m_128082_();
	}

	public String m_127648_() {
		return testFunction.m_128080_();
	}

	public TestFunction m_177452_() {
		return testFunction;
	}

	void succeed() {
		if (!done) {
			done = true;
			GlobalTestReporter.m_177659_(this);
		}
	}

	void fail(Throwable failure) {
		if (!done) {
			done = true;
			error = failure;
			GlobalTestReporter.m_177658_(this);
		}
	}

	@Override
	public String toString() {
		return m_127633_();
	}
}

// Stand-in for Minecraft's GameTestHelper: a running test's view of its level, with positions relative to the test's origin, assertions and delays.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerLevel;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.block.state.BlockState;

public class GameTestHelper {
	private final GameTestInfo testInfo;
	private boolean finalCheckAdded;

	public GameTestHelper(GameTestInfo testInfo) {
		this.testInfo = testInfo;
	}

	public ServerLevel m_177100_() {
		return testInfo.m_127637_();
	}

	public BlockPos m_177449_(BlockPos relative) {
		return testInfo.origin().m_121955_(relative);
	}

	public BlockState m_177232_(BlockPos relative) {
		return m_177100_().m_8055_(m_177449_(relative));
	}

	public BlockEntity m_177347_(BlockPos relative) {
		BlockEntity entity = m_177100_().m_7702_(m_177449_(relative));
		if (entity == null)
			throw new GameTestAssertException("Missing block entity at " + relative);
		return entity;
	}

	public void m_177245_(BlockPos relative, Block block) {
		m_177252_(relative, block.m_49966_());
	}

	public void m_177252_(BlockPos relative, BlockState state) {
		m_177100_().m_7731_(m_177449_(relative), state, 3);
	}

	public void m_246336_(boolean condition, String message) {
		if (!condition)
			throw new GameTestAssertException(message);
	}

	public void m_177412_() {
		testInfo.succeed();
	}

	public void m_177284_(String message) {
		throw new GameTestAssertException(message);
	}

	public void m_177306_(long delay, Runnable action) {
		testInfo.schedule(delay, action);
	}

	public void m_177127_(long tick, Runnable action) {
		testInfo.schedule(Math.max(0, tick - testInfo.tickCount()), action);
	}

	/** Repeats the check every tick; the test passes on the first tick it holds and fails with its last error at the timeout. */
	public void m_177361_(Runnable check) {
		if (finalCheckAdded)
			throw new IllegalStateException("This test already has final clause");
		finalCheckAdded = true;
		GameTestSequence sequence = m_177425_();
		sequence.retry(check);
	}

	public GameTestSequence m_177425_() {
		GameTestSequence sequence = new GameTestSequence(testInfo);
		testInfo.sequences.add(sequence);
		return sequence;
	}
}

// Stand-in for Minecraft's GameTestRunner: places a test at a position, starts it and hands it to the ticker.
package net.minecraft.gametest.framework;

import net.minecraft.core.BlockPos;

public class GameTestRunner {
	public static void m_127742_(GameTestInfo info, BlockPos pos, GameTestTicker ticker) {
		info.m_127622_(pos);
		ticker.m_127788_(info);
		info.m_127619_(1);
	}
}

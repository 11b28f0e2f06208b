// Stand-in for Minecraft's GameTestTicker: advances every running game test one tick at a time.
package net.minecraft.gametest.framework;

import java.util.ArrayList;
import java.util.List;

public class GameTestTicker {
	public static final GameTestTicker f_177648_ = new GameTestTicker();
	private final List<GameTestInfo> testInfos = new ArrayList<>();

	public void m_127788_(GameTestInfo info) {
		testInfos.add(info);
	}

	public void m_127790_() {
		for (GameTestInfo info : new ArrayList<>(testInfos)) {
			info.m_127628_();
			if (info.m_127638_())
				testInfos.remove(info);
		}
	}

	public boolean isEmpty() {
		return testInfos.isEmpty();
	}
}

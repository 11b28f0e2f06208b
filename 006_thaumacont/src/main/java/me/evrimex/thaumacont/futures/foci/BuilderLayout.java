/*
 * Gives a line length: the axis distance, capped at 16 plus 8 per enlarge level (enlarge clamped
 * to 0..5), truncated, minus one and never negative. A distance of 10.7 gives 9.
 */
package me.evrimex.thaumacont.futures.foci;

public final class BuilderLayout {

	public static int length(double blockCenter, double playerAxis, int enlarge) {
		if (!Double.isFinite(blockCenter) || !Double.isFinite(playerAxis))
			return 0;
		int maximum = 16 + Math.max(0, Math.min(5, enlarge)) * 8;
		return Math.max(0, (int) Math.min(Math.abs(blockCenter - playerAxis), maximum) - 1);
	}

	private BuilderLayout() {
	}

}

// Stand-in for Minecraft's GameTestTimeoutException: a game test ran out of ticks.
package net.minecraft.gametest.framework;

public class GameTestTimeoutException extends RuntimeException {
	public GameTestTimeoutException(String message) {
		super(message);
	}
}

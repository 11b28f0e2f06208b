// Stand-in for Minecraft's InputConstants: key codes as typed keys; no window is polled.
package com.mojang.blaze3d.platform;

import java.util.HashMap;
import java.util.Map;

public class InputConstants {
	/** UNKNOWN */
	public static final Key f_84822_ = Type.KEYSYM.m_84895_(-1);
	public static Key m_84827_(int keyCode, int scanCode) {
		// Scan code ignored; Minecraft returns a scan-code key when keyCode is -1.
		return Type.KEYSYM.m_84895_(keyCode);
	}

	public enum Type {
		KEYSYM, SCANCODE, MOUSE;

		private final Map<Integer, Key> keys = new HashMap<>();

		public Key m_84895_(int value) {
			return keys.computeIfAbsent(value, v -> new Key(this, v));
		}
	}

	public static final class Key {
		private final Type type;
		private final int value;

		Key(Type type, int value) {
			this.type = type;
			this.value = value;
		}

		public Type m_84868_() {
			return type;
		}

		public int m_84873_() {
			return value;
		}
	}
}

// Stand-in for Minecraft's KeyMapping: a named key binding and its pressed state.
package net.minecraft.client;

import com.mojang.blaze3d.platform.InputConstants;
import net.minecraft.network.chat.Component;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;

public class KeyMapping {
	private final String name;
	private final String category;
	private final InputConstants.Key defaultKey;
	private InputConstants.Key key;
	private KeyConflictContext context = KeyConflictContext.UNIVERSAL;
	private boolean isDown;
	private int clickCount;

	public KeyMapping(String name, int keyCode, String category) {
		this(name, InputConstants.Type.KEYSYM, keyCode, category);
	}

	public KeyMapping(String name, InputConstants.Type type, int keyCode, String category) {
		this(name, KeyConflictContext.UNIVERSAL, KeyModifier.NONE, type.m_84895_(keyCode), category);
	}

	public KeyMapping(String name, KeyConflictContext context, KeyModifier modifier, InputConstants.Key key, String category) {
		this.name = name;
		this.context = context;
		this.defaultKey = key;
		this.key = key;
		this.category = category;
	}

	public String m_90860_() {
		return name;
	}

	public boolean m_90857_() {
		return isDown;
	}

	/** Counts one press off the queue; true while presses remain. */
	public boolean m_90859_() {
		if (clickCount == 0)
			return false;
		clickCount--;
		return true;
	}

	/**
	 * This counts a press on each change from up to down, while Minecraft's setDown only stores
	 * the state and its static click counts the presses.
	 */
	public void m_7249_(boolean down) {
		if (down && !isDown)
			clickCount++;
		isDown = down;
	}

	public Component m_90863_() {
		return Component.m_237115_(name);
	}

	public InputConstants.Key getKey() {
		return key;
	}

	/** matches: whether the key code (or the scan code, for scan-code bindings) is this binding's key. */
	public boolean m_90832_(int keyCode, int scanCode) {
		return keyCode == InputConstants.f_84822_.m_84873_() ? key.m_84868_() == InputConstants.Type.SCANCODE && key.m_84873_() == scanCode
				: key.m_84868_() == InputConstants.Type.KEYSYM && key.m_84873_() == keyCode;
	}

	/**
	 * This ignores the conflict context and the key modifier, which Forge's check also requires to
	 * be active.
	 */
	public boolean isActiveAndMatches(InputConstants.Key pressed) {
		return pressed.m_84873_() != -1 && pressed.equals(key);
	}
}

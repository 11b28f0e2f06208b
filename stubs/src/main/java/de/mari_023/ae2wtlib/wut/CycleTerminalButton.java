// Stand-in for ae2wtlib's CycleTerminalButton: the button that switches the universal terminal to its next terminal.
package de.mari_023.ae2wtlib.wut;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class CycleTerminalButton extends Button {
    public CycleTerminalButton(Button.OnPress onPress) {
        super(0, 0, 16, 16, Component.m_237115_("gui.ae2wtlib.cycle_terminal"), onPress);
    }
}

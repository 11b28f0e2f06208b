// Stand-in for ae2wtlib's IconButton: a small button showing one of its icons, with a tooltip; drawing is the client's.
package de.mari_023.ae2wtlib.terminal;

import net.minecraft.client.gui.components.Button;
import net.minecraft.network.chat.Component;

public class IconButton extends Button {
    public IconButton(Button.OnPress onPress, Icon icon) {
        super(0, 0, 16, 16, Component.m_237113_(icon.name()), onPress);
    }

    /** The button's text, shown as its tooltip. */
    public IconButton withTooltip(Component tooltip) {
        m_93666_(tooltip);
        return this;
    }

    /** Shows or hides the button. */
    public void setVisibility(boolean visible) {
        this.f_93624_ = visible;
        this.f_93623_ = visible;
    }
}

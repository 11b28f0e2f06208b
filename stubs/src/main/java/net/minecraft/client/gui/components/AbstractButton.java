// Stand-in for Minecraft's AbstractButton: a widget that acts when clicked; called members only.
package net.minecraft.client.gui.components;

import net.minecraft.network.chat.Component;

public abstract class AbstractButton extends AbstractWidget {
    protected AbstractButton(int x, int y, int width, int height, Component message) { super(x, y, width, height, message); }

    /** onPress */
    public abstract void m_5691_();

    /** defaultButtonNarrationText: nothing is spoken. */
    protected void m_168802_(net.minecraft.client.gui.narration.NarrationElementOutput output) { }

    @Override
    public void m_5716_(double x, double y) { m_5691_(); }
}

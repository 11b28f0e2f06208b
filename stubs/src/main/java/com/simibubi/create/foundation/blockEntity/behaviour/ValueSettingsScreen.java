// Stand-in for Create's ValueSettingsScreen: the radial screen for picking a value; called members only.
package com.simibubi.create.foundation.blockEntity.behaviour;

import net.minecraft.client.gui.screens.Screen;
import net.minecraft.network.chat.Component;

public class ValueSettingsScreen extends Screen {
    public ValueSettingsScreen(Component title) { super(title); }

    /** Draws the value window and its key hint; nothing is drawn. */
    protected void renderWindow(net.minecraft.client.gui.GuiGraphics graphics, int mouseX, int mouseY, float partialTicks) {}
}

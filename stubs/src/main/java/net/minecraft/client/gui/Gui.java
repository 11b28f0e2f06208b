// Stand-in for Minecraft's Gui: the in-game HUD; drawing does nothing; called members only.
package net.minecraft.client.gui;

import net.minecraft.client.Minecraft;

public class Gui {
    /** minecraft */
    protected final Minecraft f_92986_;

    public Gui(Minecraft minecraft) { this.f_92986_ = minecraft; }
}

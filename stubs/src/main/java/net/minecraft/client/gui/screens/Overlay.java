// Stand-in for Minecraft's Overlay: a loading overlay over the screen; called members only.
package net.minecraft.client.gui.screens;

public abstract class Overlay {
}

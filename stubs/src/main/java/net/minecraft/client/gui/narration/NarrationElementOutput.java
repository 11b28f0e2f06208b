// Stand-in for Minecraft's NarrationElementOutput: where a widget puts its narration; nothing is spoken.
package net.minecraft.client.gui.narration;

public interface NarrationElementOutput {
}

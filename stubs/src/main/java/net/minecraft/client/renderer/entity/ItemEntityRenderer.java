// Stand-in for Minecraft's ItemEntityRenderer: draws a dropped item; nothing is drawn.
package net.minecraft.client.renderer.entity;

public class ItemEntityRenderer {
}

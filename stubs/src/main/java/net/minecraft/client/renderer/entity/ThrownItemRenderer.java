// Stand-in for Minecraft's ThrownItemRenderer: draws a thrown item entity; nothing is drawn.
package net.minecraft.client.renderer.entity;

public class ThrownItemRenderer {
}

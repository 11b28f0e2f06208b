// Stand-in for Minecraft's NoopRenderer: an entity renderer that draws nothing.
package net.minecraft.client.renderer.entity;

public class NoopRenderer {
}

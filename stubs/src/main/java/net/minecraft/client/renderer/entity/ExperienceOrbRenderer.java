// Stand-in for Minecraft's ExperienceOrbRenderer: draws an experience orb; nothing is drawn.
package net.minecraft.client.renderer.entity;

public class ExperienceOrbRenderer {
}

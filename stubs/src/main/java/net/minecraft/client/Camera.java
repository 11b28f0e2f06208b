// Stand-in for Minecraft's Camera: the viewer's position and angles.
package net.minecraft.client;

public class Camera {
}

// Stand-in for Minecraft's CompassItemPropertyFunction: a compass needle angle; called members only.
package net.minecraft.client.renderer.item;

public class CompassItemPropertyFunction {
}

// Stand-in for Minecraft's DimensionSpecialEffects: a dimension's sky and fog settings; called members only.
package net.minecraft.client.renderer;

public abstract class DimensionSpecialEffects {
}

// Stand-in for Minecraft's ItemOverrides: an item model's overrides; called members only.
package net.minecraft.client.renderer.block.model;

public class ItemOverrides {
}

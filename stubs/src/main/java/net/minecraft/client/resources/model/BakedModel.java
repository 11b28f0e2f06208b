// Stand-in for Minecraft's BakedModel: a baked block or item model; called members only.
package net.minecraft.client.resources.model;

public interface BakedModel {
}

// Stand-in for Minecraft's ModelManager: the baked models by id; called members only.
package net.minecraft.client.resources.model;

public class ModelManager {
}

// Stand-in for Minecraft's ModelBakery: the model loader handed to model events; it holds nothing here.
package net.minecraft.client.resources.model;

public class ModelBakery {
}

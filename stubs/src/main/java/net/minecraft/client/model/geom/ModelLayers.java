// Stand-in for Minecraft's ModelLayers: the vanilla layer ids that the code bakes; called members only.
package net.minecraft.client.model.geom;

import net.minecraft.resources.ResourceLocation;

public class ModelLayers {
	public static final ModelLayerLocation f_171162_ = main("player");
	public static final ModelLayerLocation f_171210_ = main("villager");
	public static final ModelLayerLocation f_171223_ = main("zombie");
	public static final ModelLayerLocation f_171241_ = main("slime");
	public static final ModelLayerLocation f_171242_ = new ModelLayerLocation(ResourceLocation.parse("minecraft:slime"), "outer");
	public static final ModelLayerLocation f_171226_ = new ModelLayerLocation(ResourceLocation.parse("minecraft:player"), "inner_armor");
	public static final ModelLayerLocation f_171227_ = new ModelLayerLocation(ResourceLocation.parse("minecraft:player"), "outer_armor");
	public static final ModelLayerLocation f_171245_ = main("spider");

	/**
	 * Only builds the id; Minecraft's helper also adds it to its set of all layers.
	 */
	private static ModelLayerLocation main(String model) {
		return new ModelLayerLocation(ResourceLocation.parse("minecraft:" + model), "main");
	}
}

// Stand-in for Minecraft's EntityModelSet: the registered layer definitions, baked on request.
package net.minecraft.client.model.geom;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.client.model.geom.builders.LayerDefinition;

public class EntityModelSet {
	private final Map<ModelLayerLocation, LayerDefinition> roots = new HashMap<>();

	/** The game's own layers that the stand-in models bake: the humanoid ones with their parts, the others' geometry is not modelled. */
	public EntityModelSet() {
		for (ModelLayerLocation layer : java.util.List.of(ModelLayers.f_171162_, ModelLayers.f_171223_, ModelLayers.f_171226_, ModelLayers.f_171227_))
			register(layer, LayerDefinition.m_171565_(net.minecraft.client.model.HumanoidModel.m_170681_(net.minecraft.client.model.geom.builders.CubeDeformation.f_171458_, 0F), 64, 64));
		for (ModelLayerLocation layer : java.util.List.of(ModelLayers.f_171210_, ModelLayers.f_171241_, ModelLayers.f_171242_, ModelLayers.f_171245_))
			register(layer, LayerDefinition.m_171565_(new net.minecraft.client.model.geom.builders.MeshDefinition(), 64, 64));
	}

	public ModelPart m_171103_(ModelLayerLocation layer) {
		LayerDefinition definition = roots.get(layer);
		if (definition == null)
			throw new IllegalArgumentException("No model for layer " + layer);
		return definition.m_171564_();
	}

	public void register(ModelLayerLocation layer, LayerDefinition definition) {
		roots.put(layer, definition);
	}
}

// Stand-in for Minecraft's EntityRenderDispatcher: the renderer of each entity type and the camera's orientation; nothing is drawn.
package net.minecraft.client.renderer.entity;

import java.util.HashMap;
import java.util.Map;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import org.joml.Quaternionf;

public class EntityRenderDispatcher {
	private final Map<EntityType<?>, EntityRenderer<?>> renderers = new HashMap<>();
	private final Quaternionf cameraOrientation = new Quaternionf();

	public void register(EntityType<?> type, EntityRenderer<?> renderer) {
		renderers.put(type, renderer);
	}

	@SuppressWarnings("unchecked")
	public <T extends Entity> EntityRenderer<? super T> m_114382_(T entity) {
		return (EntityRenderer<? super T>) renderers.get(entity.m_6095_());
	}

	/** render: hands the entity to its renderer, if it has one. */
	public <E extends Entity> void m_114384_(E entity, double x, double y, double z, float yaw, float partialTick, com.mojang.blaze3d.vertex.PoseStack pose, net.minecraft.client.renderer.MultiBufferSource buffers, int light) {
		EntityRenderer<? super E> renderer = m_114382_(entity);
		if (renderer != null) renderer.m_7392_(entity, yaw, partialTick, pose, buffers, light);
	}

	public Quaternionf m_253208_() {
		return cameraOrientation;
	}
}

// Stand-in for Minecraft's BlockEntityRenderer: draws one kind of block entity; called members only.
package net.minecraft.client.renderer.blockentity;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.world.phys.Vec3;

public interface BlockEntityRenderer<T> {
	void m_6922_(T blockEntity, float partialTick, PoseStack pose, MultiBufferSource buffers, int light, int overlay);

	default boolean m_5932_(T blockEntity) {
		return false;
	}

	default int m_142163_() {
		return 64;
	}
}

/*
 * Draws the mob stored in a cage block entity as a spinning, tilted and shrunk model. A weakly
 * keyed cache holds one client-only entity per cage and rebuilds it only when the stored mob type
 * changes. Entries drop out once the block entity is no longer referenced.
 */
package me.evrimex.thaumacont.forbidden.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import java.util.WeakHashMap;

import me.evrimex.thaumacont.forbidden.WrathCageEntity;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.EntityType;
import net.minecraftforge.registries.ForgeRegistries;

/** Rotating cage with a rendered contained mob; the mob is never added to the level. */
public final class CageRenderer implements BlockEntityRenderer<WrathCageEntity> {
    private final BlockEntityRendererProvider.Context context;
    private final WeakHashMap<WrathCageEntity, Entity> cache = new WeakHashMap<>();

    public CageRenderer(BlockEntityRendererProvider.Context context) { this.context = context; }
    @Override public void m_6922_(WrathCageEntity blockEntity, float partialTick, PoseStack pose,
            MultiBufferSource buffer, int light, int overlay) {
        if (blockEntity.mob() == null || blockEntity.m_58904_() == null) return;
        EntityType<?> type = ForgeRegistries.ENTITY_TYPES.getValue(blockEntity.mob());
        if (type == null) return;
        Entity entity = cache.get(blockEntity);
        // Rebuilds when the cage now holds a different type; if the type cannot create an entity,
        // the frame is skipped and nothing is cached.
        if (entity == null || entity.m_6095_() != type) {
            entity = type.m_20615_(blockEntity.m_58904_());
            if (entity == null) return;
            cache.put(blockEntity, entity);
        }
        pose.m_85836_();
        pose.m_85837_(0.5D, 0.40D, 0.5D);
        // The spin angle is interpolated by the partial tick and scaled by 10 degrees per unit:
        // previous 3, current 4 and partialTick 0.5 give 3.5, so 35 degrees.
        double rotation = blockEntity.previousRotation
                + (blockEntity.rotation - blockEntity.previousRotation) * partialTick;
        pose.m_252781_(Axis.f_252436_.m_252977_((float) (rotation * 10.0)));
        pose.m_85837_(0.0D, -0.2D, 0.0D);
        pose.m_252781_(Axis.f_252529_.m_252977_(-30.0F));
        // Fits the mob by its larger dimension but never enlarges it: a mob 2 tall gets 0.53125 /
        // 2 = 0.265625, while one at most 1 wide and 1 tall keeps 0.53125.
        float scale = 0.53125F / Math.max(1.0F, Math.max(entity.m_20205_(), entity.m_20206_()));
        pose.m_85841_(scale, scale, scale);
        context.m_234446_().m_114384_(entity, 0.0D, 0.0D, 0.0D, 0.0F, partialTick, pose, buffer, light);
        pose.m_85849_();
    }
}

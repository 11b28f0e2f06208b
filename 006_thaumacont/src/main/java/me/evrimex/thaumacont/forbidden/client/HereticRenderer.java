/*
 * Villager renderer that swaps in the heretic texture and draws heretic-profession villagers
 * without any render layers. Every entry through the standard render method is routed to render,
 * which empties the shared layer list for heretics and restores it afterwards.
 */
package me.evrimex.thaumacont.forbidden.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.ArrayList;

import me.evrimex.thaumacont.forbidden.Content;

import net.minecraft.client.model.VillagerModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.VillagerRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.npc.Villager;

/** Villager model without any render layers for the heretic profession. */
public final class HereticRenderer extends VillagerRenderer {
    public HereticRenderer(EntityRendererProvider.Context context) { super(context); }

    @Override public ResourceLocation m_5478_(Villager villager) {
        // Villagers of any other profession keep the normal villager texture.
        return villager.m_7141_().m_35571_() == Content.HERETIC_PROFESSION.get()
                ? new ResourceLocation("thaumacont_forbidden", "textures/entity/heretic.png") : super.m_5478_(villager);
    }

    public void render(Villager villager, float yaw, float delta, PoseStack stack,
            MultiBufferSource buffer, int light) {
        if (villager.m_7141_().m_35571_() != Content.HERETIC_PROFESSION.get()) {
            // Calls the superclass method directly, because calling the overridden one would loop
            // back into this method forever.
            super.m_7392_(villager, yaw, delta, stack, buffer, light);
            return;
        }
        // Render without layers, then restore them for other villagers.
        ArrayList<RenderLayer<Villager, VillagerModel<Villager>>> layers = new ArrayList<>(f_115291_);
        f_115291_.clear();
        try { super.m_7392_(villager, yaw, delta, stack, buffer, light); }
        finally { f_115291_.addAll(layers); }
    }

    // Routes the standard render entry point through the layer-stripping render.
    @Override public void m_7392_(Villager entity, float yaw, float delta,
            PoseStack stack, MultiBufferSource buffer, int light) {
        render(entity, yaw, delta, stack, buffer, light);
    }
}

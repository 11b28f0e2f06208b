/*
 * Hooks the mod's ring and collar into Botania's cosmetic accessory rendering through Curios, and
 * gives the mod's special flowers Botania's flower renderer. setup registers this class with
 * Curios as the renderer for both items; each render call looks up the cosmetic attached to the
 * worn stack and hands it to the renderer Botania has registered for that cosmetic. ClientSetup
 * reaches both entry points only when the Botania integration is active.
 */
package me.evrimex.thaumacont.forbidden.client;

import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.forbidden.Content;
import me.evrimex.thaumacont.forbidden.compat.Botany;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.EntityRenderersEvent;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.CuriosRendererRegistry;
import top.theillusivec4.curios.api.client.ICurioRenderer;

import vazkii.botania.api.item.CosmeticAttachable;
import vazkii.botania.client.render.AccessoryRenderRegistry;
import vazkii.botania.client.render.AccessoryRenderer;
import vazkii.botania.client.render.block_entity.SpecialFlowerBlockEntityRenderer;

/**
 * Client-only wiring for the optional Botania integration.
 *
 * <p>Only called after Botania is known to be present.
 */
public final class BotanyClient implements ICurioRenderer {
    public static void setup() {
        CuriosRendererRegistry.register((Item) Content.RING.get(), BotanyClient::new);
        CuriosRendererRegistry.register((Item) Content.COLLAR.get(), BotanyClient::new);
    }

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext context,
            PoseStack pose, RenderLayerParent<T, M> parent, MultiBufferSource buffers, int light, float swing,
            float swingAmount, float partialTicks, float age, float headYaw, float headPitch) {
        // Draws nothing unless the wearer's model is a HumanoidModel, which doRender takes, and
        // the worn item is one that can carry a cosmetic.
        if (!((Object) parent.m_7200_() instanceof HumanoidModel<?> model)
                || !(stack.m_41720_() instanceof CosmeticAttachable attachable)) return;
        ItemStack cosmetic = attachable.getCosmeticItem(stack);
        if (cosmetic.m_41619_()) return;
        AccessoryRenderer renderer = AccessoryRenderRegistry.get(cosmetic);
        // A cosmetic with no registered accessory renderer is skipped without drawing anything.
        if (renderer == null) return;
        pose.m_85836_();
        // The finally makes the closing pose call run even if doRender throws, so the two pose
        // calls always stay paired.
        try {
            renderer.doRender(model, cosmetic, context.entity(), pose, buffers, light, swing, swingAmount,
                    partialTicks, age, headYaw, headPitch);
        } finally {
            pose.m_85849_();
        }
    }

    public static void flowers(EntityRenderersEvent.RegisterRenderers event) {
        // Each of the mod's special flowers uses Botania's flower renderer.
        for (String path : new String[]{"euclidaisy", "whisperweed", "tainthistle", "bloodthorn"}) {
            // Botany.type resolves each path to its block entity type, and all four types share
            // the same renderer constructor.
            event.registerBlockEntityRenderer(Botany.type(path), SpecialFlowerBlockEntityRenderer::new);
        }
    }
}

/*
 * Draws worn gear on the wearer: shoulder pieces on the shoulders, vambraces on the forearms, and
 * rings and the coin not at all, as the item's own model scaled down.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Draws the worn stack's own item model twice, once on each side, for gear whose slot is shoulders
 * or vambraces; any other stack or slot draws nothing.
 */
public class AccessoryRenderer implements ICurioRenderer {
    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext context, PoseStack pose, RenderLayerParent<T, M> parent,
            MultiBufferSource buffers, int light, float swing, float swingAmount, float partialTicks, float age, float headYaw, float headPitch) {
        // Only WGAccessories.Gear is handled; its slot name comes from the gear's id.
        if (!(stack.m_41720_() instanceof WGAccessories.Gear gear)) return;
        String slot = WGAccessories.slot(gear.id);
        if (!slot.equals("shoulders") && !slot.equals("vambraces")) return;
        // side takes -1 then 1, placing the copies 0.375 to each side.
        for (int side = -1; side <= 1; side += 2) {
            // Pushing and popping per side keeps each side's translate and scale from reaching the
            // other side or the caller's pose.
            pose.m_85836_();
            // Shoulder pieces sit at height 0.05 and vambraces at 0.5 in the pose the caller
            // passed.
            pose.m_85837_(side * 0.375, slot.equals("shoulders") ? 0.05 : 0.5, 0);
            pose.m_85841_(0.3F, 0.3F, 0.3F);
            // Drawn in the fixed display context with the caller's packed light, no overlay and
            // seed 0.
            Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.FIXED, light, OverlayTexture.f_118083_, pose, buffers, context.entity().m_9236_(), 0);
            pose.m_85849_();
        }
    }
}

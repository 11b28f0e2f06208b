/*
 * Draws the goggles of revealing when worn in a Curios slot: the goggles' item model on the
 * wearer's head, following the head's turn and tilt, when the wearer's model is humanoid.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

public class GogglesCurioRenderer implements ICurioRenderer {
    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext context, PoseStack pose,
            RenderLayerParent<T, M> parent, MultiBufferSource buffers, int light, float swing, float swingAmount,
            float partialTicks, float age, float headYaw, float headPitch) {
        // Wearers whose model is not humanoid get nothing. This returns before the push, so there
        // is no pop to balance.
        if (!(parent.m_7200_() instanceof HumanoidModel<?> humanoid)) return;
        pose.m_85836_();
        // Applies the head part's yaw, then its pitch, both in radians. In this order the goggles
        // turn and tilt with the head.
        pose.m_252781_(Axis.f_252436_.m_252961_(humanoid.f_102808_.f_104204_));
        pose.m_252781_(Axis.f_252529_.m_252961_(humanoid.f_102808_.f_104203_));
        // Moves by -0.25 on y after the head rotations, so the offset follows the head's turn and
        // tilt.
        pose.m_85837_(0, -0.25, 0);
        pose.m_252781_(Axis.f_252403_.m_252977_(180));
        // Shrinks the head-display item model to 0.625 of its size.
        pose.m_85841_(0.625F, 0.625F, 0.625F);
        // No level is given and the seed is 0, so the item's look does not depend on the wearer.
        Minecraft.m_91087_().m_91291_().m_269128_(stack, ItemDisplayContext.HEAD, light, OverlayTexture.f_118083_, pose, buffers, null, 0);
        // Matches the push made just after the humanoid check.
        pose.m_85849_();
    }
}

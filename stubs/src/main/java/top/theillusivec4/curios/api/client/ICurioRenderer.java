// Stand-in for Curios' ICurioRenderer: draws a worn curio (rendering does nothing in this stand-in host).
package top.theillusivec4.curios.api.client;

import com.mojang.blaze3d.vertex.PoseStack;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.item.ItemStack;
import top.theillusivec4.curios.api.SlotContext;

/**
 * Declares only the render hook, without the static helpers that Curios' interface offers for
 * following sneaking and head or body rotation.
 */
public interface ICurioRenderer {
    <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext context, PoseStack pose,
            RenderLayerParent<T, M> parent, MultiBufferSource buffers, int light, float swing, float swingAmount,
            float partialTicks, float age, float headYaw, float headPitch);
}

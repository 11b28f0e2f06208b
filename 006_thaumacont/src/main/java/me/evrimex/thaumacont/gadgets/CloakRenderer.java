/*
 * Draws a worn cloak as a cape hanging from the wearer's shoulders (a kama as a skirt at the
 * waist), tinted with the cloak's colour. A spectral cloak that is switched on is not drawn.
 */
package me.evrimex.thaumacont.gadgets;

import com.mojang.blaze3d.vertex.PoseStack;

import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.RenderLayerParent;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

import top.theillusivec4.curios.api.SlotContext;
import top.theillusivec4.curios.api.client.ICurioRenderer;

/**
 * Shares one model part across every cloak and kama, changing only the texture, offset and tint on
 * each call.
 */
public class CloakRenderer implements ICurioRenderer {
    private final ModelPart cape;

    public CloakRenderer() {
        var mesh = new MeshDefinition();
        // A single box 10 wide, 16 tall and 1 deep, starting at x -5 so it is centred, on a 64 by
        // 32 texture read from offset 0,0.
        mesh.m_171576_().m_171599_("cape", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-5, 0, -1, 10, 16, 1), PartPose.f_171404_);
        cape = LayerDefinition.m_171565_(mesh, 64, 32).m_171564_().m_171324_("cape");
    }

    @Override
    public <T extends LivingEntity, M extends EntityModel<T>> void render(ItemStack stack, SlotContext context, PoseStack pose, RenderLayerParent<T, M> parent,
            MultiBufferSource buffers, int light, float swing, float swingAmount, float partialTicks, float age, float headYaw, float headPitch) {
        // Stacks that are not cloaks draw nothing.
        if (!(stack.m_41720_() instanceof CloakItem cloak)) return;
        // CloakItem.spectral looks at both worn slots, so while either spectral piece is switched
        // on, each spectral piece that player wears is hidden; non-player wearers are always
        // drawn.
        if (cloak.kind.equals("spectral") && context.entity() instanceof Player player && CloakItem.spectral(player)) return;
        // For example, a raven kama reads thaumacont_gadgets:textures/models/kama_raven.png.
        var texture = new ResourceLocation("thaumacont_gadgets", "textures/models/" + (cloak.kama ? "kama" : "cloak") + "_" + cloak.kind + ".png");
        int color = cloak.getColor(stack);
        // The push here and the pop at the end keep this offset from reaching the layers drawn
        // after it.
        pose.m_85836_();
        // A kama is moved 0.75 down to sit at the waist; cloaks and kamas both move 0.15 along z.
        pose.m_85837_(0, cloak.kama ? 0.75 : 0, 0.15);
        // Each colour byte becomes a 0 to 1 multiplier: 0x3366CC gives 0.2, 0.4 and 0.8. The
        // default white gives 1, 1 and 1 and leaves the texture as it is.
        cape.m_104306_(pose, buffers.m_6299_(RenderType.m_110458_(texture)), light, OverlayTexture.f_118083_,
                (color >> 16 & 255) / 255F, (color >> 8 & 255) / 255F, (color & 255) / 255F, 1F);
        pose.m_85849_();
    }
}

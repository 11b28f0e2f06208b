/*
 * The void body: its block (solid void) and its limbs (protolimbs), drawn from the body and limb
 * models that ConciliumClient has loaded.
 */
package me.evrimex.thaumacont.concilium;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.List;

import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.resources.ResourceLocation;

public final class VoidBodyRenderer {
    public static final ResourceLocation BODY = ResourceLocation.parse("thaumacont_concilium:block/void_body");
    public static final List<ResourceLocation> LIMBS = List.of(ResourceLocation.parse("thaumacont_concilium:entity/protolimb"));

    /** The solid void's block entity: the block model is the whole of it. */
    public static class Block implements BlockEntityRenderer<SolidVoidBlock.Tile> {
        public Block(BlockEntityRendererProvider.Context context) {}

        @Override public void m_6922_(SolidVoidBlock.Tile tile, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {}
    }

    /** A protolimb: its texture. */
    public static class Limb extends EntityRenderer<Protolimb> {
        public Limb(EntityRendererProvider.Context context) { super(context); }

        @Override public ResourceLocation m_5478_(Protolimb entity) { return ResourceLocation.parse("thaumacont_concilium:textures/entity/protolimb.png"); }
    }

    private VoidBodyRenderer() {}
}

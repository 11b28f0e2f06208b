/*
 * Draws an aura pylon: the column piece, the cap piece, or both, and the core a cap holds
 * turning above it.
 */
package me.evrimex.thaumacont.gadomancy.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.gadomancy.aura.AuraPylonBlock;
import me.evrimex.thaumacont.gadomancy.aura.AuraPylonEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemDisplayContext;

/**
 * Renders the pylon from two model pieces built in code, choosing the pieces by the block's cap
 * flag, and spins the held core on cap blocks.
 */
public class AuraPylonRenderer implements BlockEntityRenderer<AuraPylonEntity> {
    private static final ResourceLocation TEXTURE = new ResourceLocation("thaumacont_gadomancy", "textures/models/aura_pylon.png");
    private final ModelPart column, top;

    public AuraPylonRenderer(BlockEntityRendererProvider.Context context) {
        MeshDefinition mesh = new MeshDefinition();
        // An 8 by 16 by 8 pixel column built around x = z = 0: half a block wide and one block
        // tall, textured from (0, 0).
        mesh.m_171576_().m_171599_("column", CubeListBuilder.m_171558_().m_171514_(0, 0).m_171481_(-4, 0, -4, 8, 16, 8), PartPose.f_171404_);
        // A 12 by 6 by 12 cap, wider than the column, textured from row 24 of the same sheet.
        mesh.m_171576_().m_171599_("top", CubeListBuilder.m_171558_().m_171514_(0, 24).m_171481_(-6, 0, -6, 12, 6, 12), PartPose.f_171404_);
        // The texture sheet is 64 by 64.
        ModelPart root = LayerDefinition.m_171565_(mesh, 64, 64).m_171564_();
        column = root.m_171324_("column");
        top = root.m_171324_("top");
    }

    @Override public void m_6922_(AuraPylonEntity pylon, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        // Reads the cap flag from the block; any block that is not an aura pylon counts as a
        // column.
        boolean cap = pylon.m_58900_().m_60734_() instanceof AuraPylonBlock block && block.cap;
        // A cap block draws only the cap piece and any other block only the column; the two are
        // never drawn together here.
        draw(cap, !cap, pose, buffers, light, overlay);
        // The core is drawn only for a cap that holds a non-empty core and has a level, because
        // the spin reads the level's game time.
        if (cap && !pylon.core().m_41619_() && pylon.m_58904_() != null) {
            pose.m_85836_();
            // Centres the core on the block, three quarters of a block up.
            pose.m_85837_(0.5, 0.75, 0.5);
            // Turns 4 degrees per tick, with the partial tick added for smooth frames, so one full
            // turn takes 90 ticks.
            pose.m_252781_(Axis.f_252436_.m_252977_((pylon.m_58904_().m_46467_() + partial) * 4));
            Minecraft.m_91087_().m_91291_().m_269128_(pylon.core(), ItemDisplayContext.GROUND, light, overlay, pose, buffers, pylon.m_58904_(), 0);
            pose.m_85849_();
        }
    }

    /** Draws the cap piece and the column piece as asked. */
    public void draw(boolean cap, boolean body, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        pose.m_85836_();
        // The pieces are built around x = z = 0, so this shift centres them in the block.
        pose.m_85837_(0.5, 0, 0.5);
        // Both pieces share one buffer because they use the same texture.
        var buffer = buffers.m_6299_(RenderType.m_110458_(TEXTURE));
        if (body) column.m_104301_(pose, buffer, light, overlay);
        if (cap) top.m_104301_(pose, buffer, light, overlay);
        pose.m_85849_();
    }
}

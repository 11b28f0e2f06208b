/*
 * Draws the autocaster from a grouped OBJ model. The model is read once into a static mesh shared
 * by every renderer instance and cleared by reload(). The "base" group is rotated to lie against
 * the turret's facing. The "ball" group, and a tinted "focus" group when a WandFocusItem is
 * fitted, use the turret's interpolated angles and a sideways shake whenever f_20916_ is positive.
 */
package me.evrimex.thaumacont.futures.autocaster.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.IOException;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import me.evrimex.thaumacont.base.client.GroupedObjMesh;
import me.evrimex.thaumacont.base.client.ScannerMesh;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.futures.autocaster.AutocasterEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.EntityRenderer;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.item.ItemStack;

public class AutocasterRenderer extends EntityRenderer<AutocasterEntity> {
    private static final ResourceLocation MODEL =
        ResourceLocation.parse("thaumacont_futures:models/autocaster.obj");
    private static final ResourceLocation TEXTURE =
        ResourceLocation.parse("thaumacont_futures:textures/entity/autocaster.png");
    /**
     * Null until the first render after startup or a reload.
     */
    private static GroupedObjMesh mesh;

    public AutocasterRenderer(EntityRendererProvider.Context context) {
        super(context);
        f_114477_ = .5F;
    }

    public static void reload() { mesh = null; }

    @Override public ResourceLocation m_5478_(AutocasterEntity turret) { return TEXTURE; }

    @Override public void m_7392_(AutocasterEntity turret, float yaw, float partial,
                                  PoseStack pose, MultiBufferSource buffers, int light) {
        // A failed read throws instead of drawing nothing, and the mesh stays null, so the next
        // frame tries again.
        if (mesh == null) try (InputStream input = Minecraft.m_91087_().m_91098_().m_215593_(MODEL).m_215507_()) {
            mesh = GroupedObjMesh.read(new InputStreamReader(input, StandardCharsets.UTF_8));
        } catch (IOException error) {
            throw new IllegalStateException("Cannot load original TC5 autocaster model", error);
        }
        // The overlay flag is true whenever f_20916_ or f_20919_ is positive.
        int overlay = OverlayTexture.m_118090_(0F, turret.f_20916_ > 0 || turret.f_20919_ > 0);
        pose.m_85836_();
        // Shifting up half a block before rotating, then back down, turns the base about the
        // block's centre, so a DOWN-facing turret flips in place; UP needs no rotation.
        pose.m_85837_(0D, .5D, 0D);
        switch (turret.facing()) {
            case DOWN -> pose.m_252781_(Axis.f_252529_.m_252977_(180F));
            case NORTH -> pose.m_252781_(Axis.f_252529_.m_252977_(-90F));
            case SOUTH -> pose.m_252781_(Axis.f_252529_.m_252977_(90F));
            case WEST -> pose.m_252781_(Axis.f_252403_.m_252977_(90F));
            case EAST -> pose.m_252781_(Axis.f_252403_.m_252977_(-90F));
            default -> {}
        }
        pose.m_85837_(0D, -.5D, 0D);
        draw("base", pose, buffers, light, overlay, 0xFFFFFF, 1F);
        pose.m_85849_();
        // A fresh push keeps the ball and focus from inheriting the base's facing rotation.
        pose.m_85836_();
        pose.m_85837_(0D, .5D, 0D);
        if (turret.f_20916_ > 0)
            pose.m_85837_(Math.sin((turret.f_19797_ + partial) * 7F) * turret.f_20916_ / 500D, 0D, 0D);
        // The ball turns by the negated value interpolated between f_20886_ and f_20885_, then by
        // f_19860_ interpolated toward m_146909_, both by partial.
        pose.m_252781_(Axis.f_252436_.m_252977_(-Mth.m_14189_(partial, turret.f_20886_, turret.f_20885_)));
        pose.m_252781_(Axis.f_252529_.m_252977_(Mth.m_14179_(partial, turret.f_19860_, turret.m_146909_())));
        draw("ball", pose, buffers, light, overlay, 0xFFFFFF, 1F);
        ItemStack focus = turret.focus();
        // The focus is tinted with the item's own colour at alpha 0.9; any other item draws no
        // focus group.
        if ((Object) focus.m_41720_() instanceof WandFocusItem item)
            draw("focus", pose, buffers, light, overlay, item.color(focus), .9F);
        pose.m_85849_();
        super.m_7392_(turret, yaw, partial, pose, buffers, light);
    }

    /**
     * Groups missing from the model are skipped silently. Each vertex is transformed by the
     * current pose and its normal matrix.
     */
    private static void draw(String group, PoseStack pose, MultiBufferSource buffers,
                             int light, int overlay, int color, float alpha) {
        List<ScannerMesh.Vertex> vertices = mesh.groups().get(group);
        if (vertices == null) return;
        VertexConsumer out = buffers.m_6299_(RenderType.m_110473_(TEXTURE));
        PoseStack.Pose frame = pose.m_85850_();
        for (ScannerMesh.Vertex v : vertices) out.m_252986_(frame.m_252922_(), v.x(), v.y(), v.z())
            .m_85950_((color >> 16 & 255) / 255F, (color >> 8 & 255) / 255F, (color & 255) / 255F, alpha)
            .m_7421_(v.u(), v.v()).m_86008_(overlay).m_85969_(light)
            .m_252939_(frame.m_252943_(), v.nx(), v.ny(), v.nz()).m_5752_();
    }
}

/*
 * Draws a pulsing translucent highlight over the blocks an arcane dropper reaches. It shows only
 * while the local player looks at one of these droppers holding a casting wand whose attached
 * focus is not an architect focus. During the after-translucent stage it collects the target
 * positions into a set. Each position is then drawn through ConnectedFaces with set membership as
 * both neighbour predicates. Finally the buffers are flushed.
 */
package me.evrimex.thaumacont.gadomancy.client;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.HashSet;

import me.evrimex.thaumacont.base.client.ConnectedFaces;
import me.evrimex.thaumacont.base.content.ArchitectFocusItem;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.gadomancy.automation.ArcaneDropperBlock;
import me.evrimex.thaumacont.gadomancy.automation.ArcaneDropperBlockEntity;

import net.minecraft.client.Minecraft;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.phys.BlockHitResult;
import net.minecraft.world.phys.HitResult;
import net.minecraft.world.phys.Vec3;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.RenderLevelStageEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_gadomancy", value = Dist.CLIENT)
public class DropperOverlay {
    @SubscribeEvent
    public static void render(RenderLevelStageEvent event) {
        Minecraft mc = Minecraft.m_91087_();
        // Bails out on any other stage, with no player or level, when the target is not a block,
        // without a casting wand in the main hand, with an architect focus attached, or when the
        // block entity is not an arcane dropper.
        if (event.getStage() != RenderLevelStageEvent.Stage.AFTER_TRANSLUCENT_BLOCKS || mc.f_91074_ == null || mc.f_91073_ == null || !(mc.f_91077_ instanceof BlockHitResult hit) || hit.m_6662_() != HitResult.Type.BLOCK || !(mc.f_91074_.m_21205_().m_41720_() instanceof CastingWandItem) || WandFocusItem.attached(mc.f_91074_.m_21205_()).m_41720_() instanceof ArchitectFocusItem || !(mc.f_91073_.m_7702_(hit.m_82425_()) instanceof ArcaneDropperBlockEntity dropper)) {
            return;
        }

        // Highlights the 3x3x3 area two blocks in front of the dropper plus the block right before it
        Direction direction = dropper.m_58900_().m_61143_(ArcaneDropperBlock.FACING);
        // For a dropper at (0,64,0) facing north, the center is (0,64,-2) and the cube covers z
        // from -3 to -1. The adjacent block (0,64,-1) is already inside it, so the set still holds
        // 27 positions.
        BlockPos center = hit.m_82425_().m_5484_(direction, 2);
        HashSet<BlockPos> positions = new HashSet<>();
        for (int x = -1; x <= 1; x++) {
            for (int y = -1; y <= 1; y++) {
                for (int z = -1; z <= 1; z++) {
                    positions.add(center.m_7918_(x, y, z));
                }
            }
        }
        positions.add(hit.m_82425_().m_121945_(direction));

        PoseStack pose = event.getPoseStack();
        Vec3 camera = event.getCamera().m_90583_();
        MultiBufferSource.BufferSource buffers = mc.m_91269_().m_110104_();
        float tick = mc.f_91074_.f_19797_;
        for (BlockPos pos : positions) {
            // Each block is translated relative to the camera position, and the push and pop keep
            // the offsets from piling up.
            Vec3 offset = Vec3.m_82528_(pos).m_82546_(camera);
            pose.m_85836_();
            pose.m_85837_(offset.f_82479_, offset.f_82480_, offset.f_82481_);
            // Each colour channel swings on its own period, phased by one block coordinate. Red
            // and green stay within 0.1 to 0.5, blue within 0.6 to 1.0, and alpha is fixed at 0.2.
            ConnectedFaces.render(pos, positions::contains, positions::contains, pose, type -> buffers.m_6299_(DropperOverlayRender.wrap(type)), (float) Math.sin(tick / 2.0F + pos.m_123341_()) * 0.2F + 0.3F, (float) Math.sin(tick / 3.0F + pos.m_123342_()) * 0.2F + 0.3F, (float) Math.sin(tick / 4.0F + pos.m_123343_()) * 0.2F + 0.8F, 0.2F, true);
            pose.m_85849_();
        }

        // Ends the batch right away so the overlay is drawn within this stage instead of later in
        // the frame.
        buffers.m_109911_();
    }
}

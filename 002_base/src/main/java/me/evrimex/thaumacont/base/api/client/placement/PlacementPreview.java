/*
 * Draws the ghost outlines of planned placements: one box per position, white where the player
 * can pay for the block and red where not.
 */
package me.evrimex.thaumacont.base.api.client.placement;

import com.mojang.blaze3d.vertex.PoseStack;

import java.util.Collection;
import java.util.function.Function;
import java.util.function.Predicate;

import net.minecraft.client.renderer.LevelRenderer;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.core.BlockPos;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraft.world.phys.AABB;
import net.minecraft.world.phys.Vec3;

public final class PlacementPreview {
    private PlacementPreview() {}

    public static void render(PoseStack pose, MultiBufferSource.BufferSource buffers, Vec3 camera, Collection<BlockPos> positions,
            Function<BlockPos, BlockState> states, Predicate<BlockPos> funded) {
        var lines = buffers.m_6299_(RenderType.m_110504_());
        // The pose is pushed and moved by the negated camera position, so boxes given in world
        // block coordinates land in camera-relative space; the pop after the loop restores it for
        // later rendering.
        pose.m_85836_();
        pose.m_85837_(-camera.f_82479_, -camera.f_82480_, -camera.f_82481_);
        for (BlockPos pos : positions) {
            // A position whose state lookup gives null gets no box.
            if (states.apply(pos) == null) continue;
            boolean paid = funded.test(pos);
            // Red stays at 1 while green and blue drop to 0.3 for unfunded positions, so they show
            // red; funded ones are white, both at 0.8 alpha.
            LevelRenderer.m_109646_(pose, lines, new AABB(pos), 1F, paid ? 1F : 0.3F, paid ? 1F : 0.3F, 0.8F);
        }
        pose.m_85849_();
        buffers.m_109911_();
    }
}

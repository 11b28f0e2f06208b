/*
 * Draws three kinds of block entity through one renderer, choosing the branch by runtime type:
 * node monitor, dynamo or synthetic node; any other type draws nothing. Each branch pushes the
 * pose, applies its own transforms and pops it again, so no transform leaks into later drawing.
 * Animation comes from time (level game time plus partial tick) and from interpolating the
 * entity's previous and current rotation, rise and tilt by the partial tick. The crystal part is
 * built once and shared by every synthetic node.
 */
package me.evrimex.thaumacont.horizons.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.util.Random;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectAmounts;
import me.evrimex.thaumacont.base.client.ClientFocusEffects;
import me.evrimex.thaumacont.base.client.NodeDrainBeam;
import me.evrimex.thaumacont.base.client.TCRenderTypes;
import me.evrimex.thaumacont.horizons.NodeMonitorBlock;
import me.evrimex.thaumacont.horizons.NodeMonitorEntity;
import me.evrimex.thaumacont.horizons.node.DynamoEntity;
import me.evrimex.thaumacont.horizons.node.EssentiaDynamoEntity;
import me.evrimex.thaumacont.horizons.node.SyntheticNodeEntity;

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
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.Mth;
import net.minecraft.world.level.block.entity.BlockEntity;

/** Renders node monitors, dynamos and synthetic nodes. */
public final class NodeDeviceRenderer<T extends BlockEntity> implements BlockEntityRenderer<T> {
    private static final ResourceLocation SCANNER = ResourceLocation.parse("thaumacontinuum:models/scanner.obj");
    private final ModelPart crystal;

    public NodeDeviceRenderer(final BlockEntityRendererProvider.Context context) {
        MeshDefinition mesh = new MeshDefinition();
        mesh.m_171576_().m_171599_("crystal", CubeListBuilder.m_171558_()
                .m_171514_(0, 0).m_171480_()
                .m_171481_(-16.0F, -16.0F, 0.0F, 16.0F, 16.0F, 16.0F),
                PartPose.m_171423_(0.0F, 32.0F, 0.0F, 0.7071F, 0.0F, 0.7071F));
        this.crystal = LayerDefinition.m_171565_(mesh, 64, 32).m_171564_();
    }

    /**
     * Builds a location in the thaumacont_horizons namespace; RecombinatorRenderer uses it for its
     * texture too.
     */
    public static ResourceLocation id(final String path) {
        return ResourceLocation.fromNamespaceAndPath("thaumacont_horizons", path);
    }

    @Override
    public void m_6922_(
            final T entity, final float partialTick, final PoseStack pose,
            final MultiBufferSource buffers, final int light, final int overlay
    ) {
        // With no level attached, time stays 0, so the screen blink, crystal spin and aspect orbit
        // all hold their starting pose.
        // Game time is wrapped at 1440 ticks, a multiple of the 30, 32 and 360 tick cycles below,
        // so every animation keeps its phase while the float keeps the partial tick.
        float time = entity.m_58898_() ? (entity.m_58904_().m_46467_() % 1440L) + partialTick : 0F;
        if (entity instanceof NodeMonitorEntity monitor) {
            pose.m_85836_();
            pose.m_85837_(0.5D, 0.5D, 0.5D);
            Direction facing = entity.m_58900_().m_61143_(NodeMonitorBlock.FACING);
            pose.m_252781_(facing.m_253075_());
            pose.m_85841_(0.4F, 0.4F, 0.4F);
            pose.m_85837_(0.0D, -0.8D, 0.0D);
            boolean powered = entity.m_58900_().m_61143_(NodeMonitorBlock.ACTIVE);
            // Spin is interpolated from previousRotation to rotation, e.g. 10 and 20 at partial
            // tick 0.5 give 15 degrees about Y.
            pose.m_252781_(Axis.f_252436_.m_252977_(Mth.m_14179_(partialTick, monitor.previousRotation, monitor.rotation) % 360.0F));
            ExternalMesh.render(SCANNER, id("textures/models/nodemon.png"), pose, buffers, light, overlay);
            // The screen uses full-bright light 0xF000F0 so it glows in the dark. When powered it
            // blinks on a 30-tick cycle: (int) time % 30 below 15 picks the active texture, so
            // ticks 0 to 14 show it and 15 to 29 do not.
            ExternalMesh.render(id("models/hexagon.obj"),
                    id("textures/models/" + (powered && (int) time % 30 < 15 ? "nodemonscreenactive" : "nodemonscreen") + ".png"),
                    pose, buffers, 0xF000F0, overlay);
            pose.m_85849_();
        } else if (entity instanceof DynamoEntity dynamo) {
            boolean essentia = entity instanceof EssentiaDynamoEntity;
            // The lightning ring appears only while the dynamo is active and has risen at least
            // 0.3.
            if (dynamo.active() && dynamo.rise >= 0.3F) {
                pose.m_85836_();
                pose.m_85837_(0.5D, 0.5D, 0.5D);
                // Turning by the render dispatcher's camera orientation makes the quad face the
                // viewer from any angle.
                pose.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
                int rgb = dynamo.visualColor();
                // u picks one of 16 frames across the ring texture, each 0.0625 wide. Example:
                // game time 100, partial tick 0.5 give (36 + 0.5) * 1.25 = 45.625, cast to 45,
                // plus block X 3 is 48, floorMod 16 is 0, so u = 0. floorMod keeps the frame in 0
                // to 15 for negative X.
                float u = Math.floorMod((int) (((entity.m_58904_().m_46467_() % 64L) + partialTick) * 1.25F)
                        + entity.m_58899_().m_123341_(), 16) / 16.0F;
                RenderType ring = TCRenderTypes.runes(ResourceLocation.parse("thaumacontinuum:textures/items/lightningringv.png"));
                ClientFocusEffects.quad(TCRenderTypes.buffer(buffers, ring), pose.m_85850_().m_252922_(), 0.2F,
                        u, 0.0F, u + 0.0625F, 1.0F,
                        ((rgb >> 16) & 255) / 255.0F, ((rgb >> 8) & 255) / 255.0F, (rgb & 255) / 255.0F, 0.9F, 0xF000F0);
                pose.m_85849_();
            }
            pose.m_85836_();
            pose.m_85837_(0.5D, 0.2D + Mth.m_14179_(partialTick, dynamo.previousRise, dynamo.rise), 0.5D);
            float rotation = Mth.m_14179_(partialTick, dynamo.previousRotation, dynamo.rotation);
            float tilt = Mth.m_14179_(partialTick, dynamo.previousTilt, dynamo.tilt);
            pose.m_252781_(Axis.f_252436_.m_252977_(rotation % 360F));
            pose.m_252781_(Axis.f_252529_.m_252977_(tilt % 360F));
            pose.m_85841_(0.36F, 0.36F, 0.36F);
            ResourceLocation texture = id("textures/models/" + (essentia ? "thaumiumring" : "goldring") + ".png");
            ExternalMesh.render(SCANNER, texture, pose, buffers, light, overlay);
            // The inner ring is turned back by twice the tilt, leaving it tilted by minus tilt on
            // the yawed axes, and squeezed to half width in X and Z.
            pose.m_252781_(Axis.f_252529_.m_252977_(-2F * tilt % 360F));
            pose.m_85841_(0.5F, 1.0F, 0.5F);
            ExternalMesh.render(SCANNER, texture, pose, buffers, light, overlay);
            pose.m_85849_();
        } else if (entity instanceof SyntheticNodeEntity node) {
            NodeDrainBeam.render(node, node.drainer(), node.drainColor(), partialTick, pose, buffers);
            // The sums start as one white unit with weight 1, so a node with no capacity comes out
            // white and total is never zero; each aspect then adds its colour weighted by its
            // capacity amount.
            long r = 255;
            long g = 255;
            long b = 255;
            long total = 1;
            AspectAmounts capacity = node.capacity();
            AspectAmounts charge = node.aspects();
            for (Aspect aspect : capacity.aspects()) {
                long n = capacity.amount(aspect);
                r += ((aspect.color() >> 16) & 255) * n;
                g += ((aspect.color() >> 8) & 255) * n;
                b += (aspect.color() & 255) * n;
                total += n;
            }
            BlockPos pos = entity.m_58899_();
            // Seeding from x + y * z gives each position the same sequence every frame, so its
            // crystal keeps fixed proportions. The first two draws are thrown away, so the scale
            // uses the third to fifth values.
            Random random = new Random(pos.m_123341_() + (long) pos.m_123342_() * pos.m_123343_());
            random.nextInt(10);
            random.nextFloat();
            double radian = Math.toRadians(time % 360);
            pose.m_85836_();
            pose.m_85837_(0.5D, -0.15D + Math.sin(radian) * 0.1D, 0.5D);
            pose.m_252781_(Axis.f_252436_.m_252977_(time % 360F));
            // After the 1.1 factor, X scale falls in 0.165 to 0.2475, Y in 0.55 to 0.66 and Z in
            // 0.165 to 0.22.
            pose.m_85841_((0.15F + random.nextFloat() * 0.075F) * 1.1F,
                    (0.5F + random.nextFloat() * 0.1F) * 1.1F,
                    (0.15F + random.nextFloat() * 0.05F) * 1.1F);
            // Each channel is the weighted average divided by 220 and capped at 1, which brightens
            // it. Example: one aspect 0xFF0000 with amount 3 gives r = 1020, g = b = 255, total 4;
            // red is min(1, 1020 / 880) = 1, green and blue about 0.29.
            this.crystal.m_104306_(pose, buffers.m_6299_(RenderType
                            .m_110473_(ResourceLocation.parse("thaumacontinuum:textures/models/crystal.png"))),
                    0xF000F0, overlay, Math.min(1, r / (total * 220F)), Math.min(1, g / (total * 220F)),
                    Math.min(1, b / (total * 220F)), 1);
            pose.m_85849_();
            int index = 0;
            for (Aspect aspect : capacity.aspects()) {
                // Aspects are spaced evenly round the circle: with three, offsets are 0, 2π/3 and
                // 4π/3.
                double offset = (2.0D * Math.PI * index++) / capacity.size();
                // Orbit radius swings between 0.3 and 0.5 with the bob, and the orbit angle runs
                // at twice radian, so sprites circle twice per bob cycle.
                double distance = 0.4D + 0.1D * Math.cos(radian);
                pose.m_85836_();
                pose.m_85837_(0.5D + distance * Math.sin((2.0D * radian) + offset),
                        0.64D + 0.1D * Math.sin(radian),
                        0.5D + distance * Math.cos((2.0D * radian) + offset));
                pose.m_252781_(Minecraft.m_91087_().m_91290_().m_253208_());
                // Sprite half-width grows 0.005 per unit of charge: 0 gives 0.1, 20 gives 0.2.
                float size = 0.1F + 0.005F * charge.amount(aspect);
                int frame = (int) time % 32;
                VertexConsumer out = buffers.m_6299_(RenderType
                        .m_110473_(ResourceLocation.parse("thaumacontinuum:textures/misc/nodes.png")));
                // Corners go (-,-), (+,-), (+,+), (-,+); left corners take column frame and right
                // ones frame + 1, bottom v 2/32 and top 1/32, so each sprite reads one 1/32 cell
                // from the second row, tinted by the aspect colour at alpha 230.
                for (int i = 0; i < 4; i++) {
                    float x = i == 0 || i == 3 ? -size : size;
                    float y = i < 2 ? -size : size;
                    out.m_252986_(pose.m_85850_().m_252922_(), x, y, 0.0F)
                            .m_6122_((aspect.color() >> 16) & 255, (aspect.color() >> 8) & 255, aspect.color() & 255, 230)
                            .m_7421_((frame + (i == 0 || i == 3 ? 0 : 1)) / 32.0F, (i < 2 ? 2 : 1) / 32.0F)
                            .m_86008_(overlay).m_85969_(0xF000F0)
                            .m_252939_(pose.m_85850_().m_252943_(), 0.0F, 0.0F, 1.0F).m_5752_();
                }
                pose.m_85849_();
            }
        }
    }
}

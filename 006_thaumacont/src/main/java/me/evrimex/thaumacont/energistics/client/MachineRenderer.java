/*
 * Block entity renderer for network machines. It draws an animated gear model only for kinds
 * ending in gearbox, and nothing otherwise or when the client config turns the model off. Each
 * renderer builds its model once from two cubes, a shaft and a spoke. The kind's prefix chooses
 * between two textures. On each of the six sides, a shaft turns about its own axis, and sides
 * without a crank also get a wheel of spokes.
 */
package me.evrimex.thaumacont.energistics.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import me.evrimex.thaumacont.energistics.ClientConfig;
import me.evrimex.thaumacont.energistics.machine.Machines;
import me.evrimex.thaumacont.energistics.machine.NetworkMachine;

import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.blockentity.BlockEntityRenderer;
import net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider;
import net.minecraft.client.renderer.entity.ItemRenderer;
import net.minecraft.core.Direction;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_energistics", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class MachineRenderer implements BlockEntityRenderer<NetworkMachine> {
    /**
     * Built once and shared by every renderer. Kinds starting with iron use the iron texture; any
     * other gearbox uses the thaumium one.
     */
    private static final RenderType IRON_GEAR_RT = RenderType.m_110458_(ResourceLocation.fromNamespaceAndPath(
            "thaumacont_energistics", "textures/modern/block/iron_gear.png"));
    private static final RenderType THAUMIUM_GEAR_RT = RenderType.m_110458_(ResourceLocation.fromNamespaceAndPath(
            "thaumacont_energistics", "textures/modern/block/thaumium_gear.png"));

    private final ModelPart shaft, spoke;
    private final ItemRenderer items;

    public MachineRenderer(BlockEntityRendererProvider.Context context) {
        MeshDefinition mesh = new MeshDefinition();
        // The shaft is 3 long along x and the spoke 7 long along y, both 1 by 1 in section and
        // centred on the origin. Both take UVs from a 32x32 sheet.
        mesh.m_171576_().m_171599_("shaft", CubeListBuilder.m_171558_().m_171514_(1, 15)
                .m_171481_(-1.5F, -.5F, -.5F, 3, 1, 1), PartPose.f_171404_);
        mesh.m_171576_().m_171599_("spoke", CubeListBuilder.m_171558_().m_171514_(1, 18)
                .m_171481_(-.5F, -3.5F, -.5F, 1, 7, 1), PartPose.f_171404_);
        ModelPart part = LayerDefinition.m_171565_(mesh, 32, 32).m_171564_();
        shaft = part.m_171324_("shaft");
        spoke = part.m_171324_("spoke");
        items = context.m_234447_();
    }

    @SubscribeEvent
    public static void register(EntityRenderersEvent.RegisterRenderers event) {
        event.registerBlockEntityRenderer(Machines.TYPE.get(), MachineRenderer::new);
    }

    @Override
    public void m_6922_(NetworkMachine machine, float partial, PoseStack pose, MultiBufferSource buffers, int light, int overlay) {
        if (machine.kind().endsWith("gearbox")) {
            if (ClientConfig.DISABLE_GEARBOX_MODEL.get()) return;
            VertexConsumer consumer = buffers.m_6299_(machine.kind().startsWith("iron") ? IRON_GEAR_RT : THAUMIUM_GEAR_RT);
            // Turns only while clientCrankUntil is later than the level's m_46467_ value. The
            // angle grows by 0.4 per tick, smoothed by partial, and is 0 with no level or once
            // that time has passed.
            float rotation = machine.m_58904_() == null ? 0 : machine.clientCrankUntil > machine.m_58904_().m_46467_()
                    ? (machine.m_58904_().m_46467_() + partial) * .4F : 0;
            pose.m_85836_();
            pose.m_85837_(.5, .5, .5);
            pose.m_85841_(1.92F, 1.92F, 1.92F);
            for (Direction side : Direction.values()) {
                pose.m_85836_();
                // The shaft lies along x. Y and Z sides get a 90-degree turn about different axes
                // to point it along their own axis, and X sides need none.
                if (side.m_122434_() == Direction.Axis.Y) {
                    pose.m_252781_(Axis.f_252403_.m_252977_(90));
                }
                if (side.m_122434_() == Direction.Axis.Z) {
                    pose.m_252781_(Axis.f_252436_.m_252977_(90));
                }
                // West, down and south shift the other way from their opposites, so each pair of
                // shafts sits 3.12/16 out on opposite ends.
                int invert = side == Direction.WEST || side == Direction.DOWN || side == Direction.SOUTH ? -1 : 1;
                pose.m_85837_(invert * 3.12 / 16.0, 0, 0);
                pose.m_252781_(Axis.f_252529_.m_252961_(rotation));
                shaft.m_104301_(pose, consumer, light, overlay);
                Level level = machine.m_58904_();
                // Bit side.ordinal() of clientCrankMask marks a crank. For example, mask 0b000100
                // drops the spokes only on the side with ordinal 2.
                boolean crank = (machine.clientCrankMask(level) & 1 << side.ordinal()) != 0;
                if (!crank) {
                    // Spokes sit a further 0.624/16 out. Four 45-degree steps draw the spoke at
                    // 45, 90, 135 and 180 degrees, on top of the shaft's spin.
                    pose.m_85837_(invert * .624 / 16.0, 0, 0);
                    for (int i = 0; i < 4; i++) {
                        pose.m_252781_(Axis.f_252529_.m_252977_(45));
                        spoke.m_104301_(pose, consumer, light, overlay);
                    }
                }
                // Popping per side lets the next side start from the shared centred, scaled pose.
                // The outer pop restores the caller's pose.
                pose.m_85849_();
            }
            pose.m_85849_();
        }
    }
}

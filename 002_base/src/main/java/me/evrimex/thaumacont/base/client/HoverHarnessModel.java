/*
 * Armour model for the hover harness; prepare must run before each render to copy the base model's
 * pose and record the wearer. Rendering draws an inflated body box, then an OBJ mesh that is
 * loaded once from resources and shared by all instances. While the wearer is a Player with hover
 * active, it also draws two animated ring quads and asks HoverSparks for a spark. Crouching tilts
 * each of these pieces by the same angle.
 */
package me.evrimex.thaumacont.base.client;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;
import com.mojang.math.Axis;

import java.io.IOException;
import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.List;

import me.evrimex.thaumacont.base.content.HoverFlight;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.model.geom.builders.PartDefinition;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.LivingEntity;
import net.minecraft.world.entity.player.Player;
import net.minecraftforge.client.ForgeHooksClient;

public class HoverHarnessModel extends HumanoidModel<LivingEntity> {

    private static final ResourceLocation OBJ =
            ResourceLocation.parse("thaumacontinuum:models/hoverharness.obj");
    private static final ResourceLocation BACK =
            ResourceLocation.parse("thaumacontinuum:textures/models/hoverharness2.png");

    /**
     * Shared across instances; null means not yet loaded. reload() returns it to null so the next
     * render reads the OBJ again.
     */
    private static GroupedObjMesh mesh;
    /**
     * Set by prepare; only a Player with active hover gets the rings and sparks.
     */
    private LivingEntity wearer;

    public HoverHarnessModel() {
        super(bake());
    }

    /**
     * Builds a humanoid mesh whose body cube is inflated by 0.6 on a 64×32 texture, so the box
     * sits just outside the wearer's body.
     */
    private static ModelPart bake() {
        MeshDefinition definition = HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F);
        PartDefinition root = definition.m_171576_();
        root.m_171599_("body", CubeListBuilder.m_171558_()
                        .m_171514_(16, 16)
                        .m_171488_(-4.0F, 0.0F, -2.0F, 8, 12, 4,
                                new CubeDeformation(0.6F)),
                PartPose.f_171404_);
        return LayerDefinition.m_171565_(definition, 64, 32).m_171564_();
    }

    public static void reload() {
        mesh = null;
    }

    public void prepare(LivingEntity entity, HumanoidModel<?> base) {
        wearer = entity;
        ForgeHooksClient.copyModelProperties(base, this);
        // This crouch flag is read by every tilt in the render pass below.
        this.f_102817_ = entity.m_6047_();
    }

    @Override
    public void m_7695_(PoseStack matrices, VertexConsumer buffer, int light, int overlay,
                        float red, float green, float blue, float alpha) {
        matrices.m_85836_();
        if (f_102817_) {
            matrices.m_252781_(Axis.f_252529_.m_252977_(28.64789F));
        }
        // The body is drawn at the zero pose and its copied pose restored afterwards, so only the
        // crouch tilt above moves it.
        PartPose old = f_102810_.m_171308_();
        f_102810_.m_171322_(PartPose.f_171404_);
        f_102810_.m_104306_(matrices, buffer, light, overlay,
                red, green, blue, alpha);
        f_102810_.m_171322_(old);
        matrices.m_85849_();

        // Loaded lazily on the first render. A read failure is rethrown unchecked and aborts that
        // render.
        if (mesh == null) {
            try (InputStreamReader reader = new InputStreamReader(
                    Minecraft.m_91087_().m_91098_().m_215593_(OBJ).m_215507_(),
                    StandardCharsets.UTF_8)) {
                mesh = GroupedObjMesh.read(reader);
            } catch (IOException e) {
                throw new IllegalStateException("Cannot load hover harness OBJ", e);
            }
        }

        matrices.m_85836_();
        // Scales the OBJ units down by ten and turns the mesh 90 degrees; the translation that
        // follows is in these scaled units.
        matrices.m_85841_(0.1F, 0.1F, 0.1F);
        matrices.m_252781_(Axis.f_252495_.m_252977_(90.0F));
        if (f_102817_) {
            matrices.m_252781_(Axis.f_252529_.m_252977_(28.64789F));
        }
        matrices.m_85837_(0.0, 0.33, -3.7);
        PoseStack.Pose pose = matrices.m_85850_();
        VertexConsumer harness = TCRenderTypes.buffer(Minecraft.m_91087_().m_91269_().m_110104_(),
                RenderType.m_110458_(BACK));
        for (List<ScannerMesh.Vertex> group : mesh.groups().values()) {
            for (ScannerMesh.Vertex vertex : group) {
                // Every group is emitted with the same texture. Light is fixed at 15728880 rather
                // than the light argument, so world lighting does not change it.
                harness.m_252986_(pose.m_252922_(), vertex.x(), vertex.y(), vertex.z())
                        .m_85950_(red, green, blue, alpha)
                        .m_7421_(vertex.u(), vertex.v())
                        .m_86008_(overlay)
                        .m_85969_(15728880)
                        .m_252939_(pose.m_252943_(), vertex.nx(), vertex.ny(), vertex.nz())
                        .m_5752_();
            }
        }
        matrices.m_85849_();

        if (wearer instanceof Player player && HoverFlight.active(player)) {
            matrices.m_85836_();
            if (f_102817_) {
                matrices.m_252781_(Axis.f_252529_.m_252977_(28.64789F));
                matrices.m_85837_(0.0, 0.075, -0.05);
            }
            matrices.m_85837_(0.0, 0.2, 0.55);
            ResourceLocation ring = ResourceLocation.parse("thaumacontinuum:textures/item/lightningring.png");
            VertexConsumer magic = TCRenderTypes.buffer(
                    Minecraft.m_91087_().m_91269_().m_110104_(),
                    TCRenderTypes.runes(ring));
            // 16-frame animation strip, one frame per game tick
            float frame = (player.m_9236_().m_46467_() % 16) / 16.0F;
            // The outer ring samples one sixteenth of the strip. For example, game time 37 gives
            // 37 % 16 = 5, so v runs from 0.3125 to 0.375.
            ClientFocusEffects.quad(magic, matrices.m_85850_().m_252922_(),
                    1.25F, 0, frame, 1, frame + 1.0F / 16.0F, 1, 1, 1, 1, 230);
            // The second ring is flipped 180 degrees and moved 0.03 along z so it does not share
            // the first quad's plane. Its arguments differ only in 0.75 for 1.25 and one 0.5 for
            // 1.
            matrices.m_252781_(Axis.f_252436_.m_252977_(180.0F));
            matrices.m_85837_(0.0, 0.0, 0.03);
            ClientFocusEffects.quad(magic, matrices.m_85850_().m_252922_(),
                    0.75F, 0, frame, 1, frame + 1.0F / 16.0F, 1, 0.5F, 1, 1, 230);
            matrices.m_85849_();
            // Called on every render frame; emit itself throttles how often a bolt actually
            // appears.
            HoverSparks.emit(player);
        }
    }
}

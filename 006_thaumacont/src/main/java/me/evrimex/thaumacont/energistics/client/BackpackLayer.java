/*
 * Draws a backpack on golems that carry wireless-backpack data. On the client mod bus the layer is
 * attached to the golem renderer while layers are being added, and its model is built once in the
 * constructor. Each frame it reads the backpack data from the golem. If the carried item holds a
 * facade, that facade's block state is drawn as a flat slab on the golem's body. Otherwise it
 * draws the pack model with a spinning pearl whose colour follows the "connected" flag.
 */
package me.evrimex.thaumacont.energistics.client;

import appeng.items.parts.FacadeItem;

import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import java.util.Locale;

import me.evrimex.thaumacont.base.client.GolemModel;
import me.evrimex.thaumacont.base.client.GolemRenderer;
import me.evrimex.thaumacont.base.content.GolemEntity;
import me.evrimex.thaumacont.base.content.TCEntities;
import me.evrimex.thaumacont.energistics.golem.WirelessBackpack;

import net.minecraft.client.Minecraft;
import net.minecraft.client.model.EntityModel;
import net.minecraft.client.model.geom.ModelPart;
import net.minecraft.client.model.geom.PartPose;
import net.minecraft.client.model.geom.builders.CubeListBuilder;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.model.geom.builders.MeshDefinition;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.entity.LivingEntityRenderer;
import net.minecraft.client.renderer.entity.layers.RenderLayer;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;

@Mod.EventBusSubscriber(modid = "thaumacont_energistics", bus = Mod.EventBusSubscriber.Bus.MOD,
        value = Dist.CLIENT)
public final class BackpackLayer extends RenderLayer<GolemEntity, GolemModel>
{
    /**
     * Root of the baked model. It holds two named children, "pack" and "pearl", so the pearl can
     * be posed and drawn on its own.
     */
    private final ModelPart backpack;

    private static ResourceLocation texture(GolemEntity golem)
    {
        // The material's name is lowercased to pick the texture, with thaumium shortened, so a
        // material named THAUMIUM resolves to backpack_thaum.png and one named IRON to
        // backpack_iron.png.
        String material = golem.configuration().material().name().toLowerCase(Locale.ROOT);
        if (material.equals("thaumium"))
            material = "thaum";
        return ResourceLocation.fromNamespaceAndPath("thaumacont_energistics",
                "textures/models/backpack_" + material + ".png");
    }

    public BackpackLayer(GolemRenderer renderer)
    {
        super(renderer);
        MeshDefinition mesh = new MeshDefinition();
        PartPose pose = PartPose.m_171423_(0, 4, 7, 0, (float) Math.PI / 2, 0);
        // The pack is three cubes under a single pose, and the pearl is a separate 1.3-unit cube
        // at 0, -2.5, 7. All of them use texture coordinates within the 16 by 16 sheet set at bake
        // time.
        mesh.m_171576_().m_171599_("pack", CubeListBuilder.m_171558_()
                        .m_171514_(0, 0).m_171481_(-1, -3, -3, 2, 6, 6)
                        .m_171514_(2, 0).m_171481_(-1.5f, -1, -2, 1, 2, 4)
                        .m_171514_(10, 0).m_171481_(-0.5f, -6, -0.5f, 1, 3, 1),
                pose);
        mesh.m_171576_().m_171599_("pearl", CubeListBuilder.m_171558_()
                        .m_171514_(8, 6).m_171481_(-0.65f, -0.65f, -0.65f, 1.3f, 1.3f, 1.3f),
                PartPose.m_171419_(0, -2.5f, 7));
        this.backpack = LayerDefinition.m_171565_(mesh, 16, 16).m_171564_();
    }

    @SubscribeEvent
    public static void layers(EntityRenderersEvent.AddLayers event)
    {
        LivingEntityRenderer<GolemEntity, ? extends EntityModel<GolemEntity>> renderer =
                event.getRenderer(TCEntities.GOLEM.get());
        // The layer is attached only when the registered golem renderer is a GolemRenderer; any
        // other renderer is left without it.
        if (renderer instanceof GolemRenderer golem)
            golem.m_115326_(new BackpackLayer(golem));
    }

    @Override
    public void m_6494_(PoseStack pose, MultiBufferSource buffers, int light, GolemEntity golem,
                        float limb, float limbAmount, float partial, float age, float yaw, float pitch)
    {
        // The early return comes before any pose push, so bailing out here leaves the pose stack
        // untouched.
        if (golem.m_20145_() || WirelessBackpack.data(golem).m_128456_())
            return;
        ItemStack carried = ItemStack.m_41712_(WirelessBackpack.data(golem));
        // The facade is looked up only when the carried stack has a tag, and it falls back to the
        // empty stack, which sends rendering to the pack branch.
        ItemStack facade = carried.m_41782_() ? ItemStack.m_41712_(carried.m_41783_().m_128469_("facade"))
                : ItemStack.f_41583_;
        pose.m_85836_();
        pose.m_85841_(0.4f, 0.4f, 0.4f);
        // After the 0.4 scale, the body part's transform is applied, so the backpack follows the
        // body's movement.
        m_117386_().m_142109_().m_171324_("body").m_104299_(pose);
        if (facade.m_41720_() instanceof FacadeItem facadeItem)
        {
            pose.m_85837_(-0.3, 0, 0.3);
            // The extra offset and the 0.25 depth scale flatten the facade's block into a thin
            // slab on the golem's back.
            pose.m_85841_(0.6f, 0.6f, 0.25f);
            Minecraft.m_91087_().m_91289_().m_110912_(
                    facadeItem.getTextureBlockState(facade), pose, buffers, light,
                    OverlayTexture.f_118083_);
        }
        else
        {
            ModelPart pearl = this.backpack.m_171324_("pearl");
            // The pearl's angle grows with age, so at age 100 it is 8 radians.
            pearl.f_104204_ = age * 0.08f;
            // The pearl's f_104207_ is cleared around the whole-model draw and set back before the
            // pearl gets its own coloured draw. The full draw therefore uses plain colour, while
            // the pearl alone takes the online tint.
            pearl.f_104207_ = false;
            VertexConsumer vertices = buffers.m_6299_(RenderType.m_110458_(texture(golem)));
            this.backpack.m_104301_(pose, vertices, light, OverlayTexture.f_118083_);
            pearl.f_104207_ = true;
            // The pearl is tinted red while the backpack is offline
            boolean online = WirelessBackpack.data(golem).m_128471_("connected");
            pearl.m_104306_(pose, vertices, light, OverlayTexture.f_118083_,
                    1, online ? 1 : 0.15f, online ? 1 : 0.15f, 1);
        }
        // This matches the single push above on both branches, keeping the pose stack balanced for
        // the layers that follow.
        pose.m_85849_();
    }
}

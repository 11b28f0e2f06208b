/*
 * Client-side wiring for the concilium content, all driven by mod-bus events on the client only.
 * It declares one key mapping and feeds its current binding into a research-text token, so the
 * displayed instruction follows the player's own key. It tints the four robe items and reloads
 * CrimsonObjRenderer whenever client resources reload. It loads the orb and obj shaders and maps
 * each entity type to a renderer: two nested humanoid renderers plus renderers defined elsewhere.
 */
package me.evrimex.thaumacont.concilium;

import com.mojang.blaze3d.platform.InputConstants;
import com.mojang.blaze3d.vertex.PoseStack;

import me.evrimex.thaumacont.base.api.client.ResearchPresentationClient;

import net.minecraft.client.KeyMapping;
import net.minecraft.client.model.HumanoidModel;
import net.minecraft.client.model.geom.ModelLayers;
import net.minecraft.client.model.geom.builders.CubeDeformation;
import net.minecraft.client.model.geom.builders.LayerDefinition;
import net.minecraft.client.renderer.entity.EntityRendererProvider;
import net.minecraft.client.renderer.entity.HumanoidMobRenderer;
import net.minecraft.client.renderer.entity.layers.HumanoidArmorLayer;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.event.RegisterClientReloadListenersEvent;
import net.minecraftforge.client.event.RegisterColorHandlersEvent;
import net.minecraftforge.client.event.RegisterKeyMappingsEvent;
import net.minecraftforge.client.event.RegisterShadersEvent;
import net.minecraftforge.client.settings.KeyConflictContext;
import net.minecraftforge.client.settings.KeyModifier;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

@Mod.EventBusSubscriber(modid = "thaumacont_concilium", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class CrimsonClient {
    /**
     * Works only in the in-game conflict context, and its default binding needs ALT held together
     * with key code 76.
     */
    public static final KeyMapping ROBE = new KeyMapping("key.thaumacont_concilium.pontifex", KeyConflictContext.IN_GAME, KeyModifier.ALT, InputConstants.Type.KEYSYM.m_84895_(76), "key.categories.misc");

    /**
     * Runs through enqueueWork so the registration happens on the main thread after parallel
     * setup. The callback reads ROBE's binding every time it is invoked, so a rebind shows up in
     * later text. It swaps the fixed English sentence and two fixed localized phrases. Text that
     * holds none of them comes back unchanged.
     */
    @SubscribeEvent public static void setup(FMLClientSetupEvent event) { event.enqueueWork(() -> ResearchPresentationClient.registerTextToken("thaumacont_concilium:robe_key", 0, "entry.pontifexrobe.first", (locale, text) -> { String binding = ROBE.m_90863_().getString(); return text.replace("Press L to toggle this ability.", "Press " + binding + " to toggle this ability.").replace("按下H键切换此功能", "按下" + binding + "切换此功能").replace("按下H鍵切換此功能", "按下" + binding + "切換此功能"); })); }
    @SubscribeEvent public static void keys(RegisterKeyMappingsEvent event) { event.register(ROBE); }
    /**
     * Tint index 0 takes PontifexRobe's m_41121_ colour for the stack, and every other index gets
     * 0xFFFFFF. The cast holds because this handler is registered only for the four robe items.
     */
    @SubscribeEvent public static void colors(RegisterColorHandlersEvent.Item event) { event.register((stack, index) -> index == 0 ? ((PontifexRobe) stack.m_41720_()).m_41121_(stack) : 0xFFFFFF, CrimsonContent.HELMET.get(), CrimsonContent.CHEST.get(), CrimsonContent.LEGS.get(), CrimsonContent.BOOTS.get()); }
    @SubscribeEvent public static void reload(RegisterClientReloadListenersEvent event) { event.registerReloadListener((ResourceManagerReloadListener) resources -> CrimsonObjRenderer.reload()); }
    /**
     * Orb shaders are registered before obj shaders, and an IOException from either one leaves
     * this handler.
     */
    @SubscribeEvent public static void shaders(RegisterShadersEvent event) throws java.io.IOException { CrimsonOrbRenderer.shaders(event); CrimsonObjRenderer.shaders(event); }
    /**
     * Paladin, archer and ranger share one Brigade renderer class, and only its texture and
     * arm-pose logic separate them.
     */
    @SubscribeEvent public static void renderers(EntityRenderersEvent.RegisterRenderers event) { event.registerEntityRenderer(CrimsonContent.PALADIN.get(), Brigade::new); event.registerEntityRenderer(CrimsonContent.ARCHER.get(), Brigade::new); event.registerEntityRenderer(CrimsonContent.RANGER.get(), Brigade::new); event.registerEntityRenderer(CrimsonContent.PONTIFEX.get(), Pontifex::new); event.registerEntityRenderer(CrimsonContent.PORTAL.get(), LesserPortalRenderer::new); event.registerEntityRenderer(CrimsonContent.SHACKLES.get(), CrimsonObjRenderer.Shackles::new); event.registerEntityRenderer(CrimsonContent.ORB.get(), CrimsonOrbRenderer::new); }

    /**
     * Every instance owns a single model, so per-entity state has to be set again on each render
     * call.
     */
    private static final class Brigade extends HumanoidMobRenderer<CrimsonBrigade, HumanoidModel<CrimsonBrigade>> {
        /**
         * Bakes a 64x32 humanoid mesh with a 0.5 shadow, clears f_104207_ on the model's f_102809_
         * part (Pontifex leaves it set), and adds an armor layer built from two baked layers of
         * the context.
         */
        Brigade(EntityRendererProvider.Context context) { super(context, new HumanoidModel<>(LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 32).m_171564_()), 0.5F); f_115290_.f_102809_.f_104207_ = false; m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171226_)), new HumanoidModel<>(context.m_174023_(ModelLayers.f_171227_)), context.m_266367_())); }
        /**
         * The choice goes by entity type: RANGER gets the thaumacontinuum cultist texture, PALADIN
         * gets crimson_paladin.png, and every other type, meaning ARCHER, gets crimson_archer.png.
         */
        @Override public ResourceLocation m_5478_(CrimsonBrigade entity) { return entity.m_6095_() == CrimsonContent.RANGER.get() ? ResourceLocation.parse("thaumacontinuum:textures/models/cultist.png") : ResourceLocation.parse("thaumacont_concilium:textures/entity/" + (entity.m_6095_() == CrimsonContent.PALADIN.get() ? "crimson_paladin" : "crimson_archer") + ".png"); }
        /**
         * The pose is assigned before super because the shared model would otherwise keep the
         * previous entity's pose. An archer whose m_5912_ is true draws BOW_AND_ARROW, and every
         * other case draws ITEM.
         */
        @Override public void m_7392_(CrimsonBrigade entity, float yaw, float partial, PoseStack pose, net.minecraft.client.renderer.MultiBufferSource buffers, int light) { f_115290_.f_102816_ = entity.m_6095_() == CrimsonContent.ARCHER.get() && entity.m_5912_() ? HumanoidModel.ArmPose.BOW_AND_ARROW : HumanoidModel.ArmPose.ITEM; super.m_7392_(entity, yaw, partial, pose, buffers, light); }
    }

    /**
     * Uses the same mesh and armor layer as Brigade but with a 1.0 shadow, and always shows the
     * cultist texture.
     */
    private static final class Pontifex extends HumanoidMobRenderer<CrimsonPontifex, HumanoidModel<CrimsonPontifex>> {
        Pontifex(EntityRendererProvider.Context context) { super(context, new HumanoidModel<>(LayerDefinition.m_171565_(HumanoidModel.m_170681_(CubeDeformation.f_171458_, 0.0F), 64, 32).m_171564_()), 1.0F); m_115326_(new HumanoidArmorLayer<>(this, new HumanoidModel<>(context.m_174023_(ModelLayers.f_171226_)), new HumanoidModel<>(context.m_174023_(ModelLayers.f_171227_)), context.m_266367_())); }
        @Override public ResourceLocation m_5478_(CrimsonPontifex entity) { return ResourceLocation.parse("thaumacontinuum:textures/models/cultist.png"); }
    }
}

/*
 * Client-only setup that binds each crafting menu type to a screen factory and registers this
 * class as the AE2 render handler for essentia keys, once the mod's client setup event fires.
 * Every registration is queued through enqueueWork, so it runs on the main thread and not on the
 * parallel loading worker. The terminal gets one of two screens, chosen by whether ae2wtlib is
 * loaded. As a render handler, the class draws a key as its aspect's texture tinted with the
 * aspect's colour. It does this either as a GUI icon or as a quad on a block face, and takes the
 * name from the key.
 */
package me.evrimex.thaumacont.energistics.client;

import appeng.api.client.AEKeyRenderHandler;
import appeng.api.client.AEKeyRendering;

import com.mojang.blaze3d.systems.RenderSystem;
import com.mojang.blaze3d.vertex.PoseStack;
import com.mojang.blaze3d.vertex.VertexConsumer;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.client.LegacyGui;
import me.evrimex.thaumacont.energistics.crafting.ArcaneTerminalMenu;
import me.evrimex.thaumacont.energistics.crafting.WorkMenu;
import me.evrimex.thaumacont.energistics.essentia.EssentiaKey;
import me.evrimex.thaumacont.energistics.essentia.EssentiaKeyType;

import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.renderer.MultiBufferSource;
import net.minecraft.client.renderer.RenderType;
import net.minecraft.client.renderer.texture.OverlayTexture;
import net.minecraft.network.chat.Component;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.Level;
import net.minecraftforge.api.distmarker.Dist;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.fml.event.lifecycle.FMLClientSetupEvent;

import org.joml.Matrix3f;
import org.joml.Matrix4f;

@Mod.EventBusSubscriber(modid = "thaumacont_energistics", bus = Mod.EventBusSubscriber.Bus.MOD, value = Dist.CLIENT)
public final class EssentiaRendering implements AEKeyRenderHandler<EssentiaKey> {
    @SubscribeEvent
    public static void setup(FMLClientSetupEvent event) {
        event.enqueueWork(() -> MenuScreens.m_96206_(WorkMenu.GENERATOR.get(), (menu, inventory, title) ->
                new GeneratorScreen(menu, inventory, title)));
        event.enqueueWork(() -> AEKeyRendering.register(EssentiaKeyType.INSTANCE, EssentiaKey.class,
                new EssentiaRendering()));

        event.enqueueWork(() -> MenuScreens.m_96206_(WorkMenu.TYPE.get(), (menu, inventory, title) ->
                new WorkScreen(menu, inventory, title)));

        event.enqueueWork(() -> MenuScreens.m_96206_(WorkMenu.INSCRIBER.get(), (menu, inventory, title) ->
                new InscriberScreen(menu, inventory, title)));

        event.enqueueWork(() -> {
            MenuType<ArcaneTerminalMenu> terminal = WorkMenu.TERMINAL.get();
            // The mod check runs when the queued work runs. With ae2wtlib loaded, the terminal
            // screen is built by UniversalArcaneScreen.create; otherwise the ArcaneTerminalScreen
            // constructor builds it.
            if (ModList.get().isLoaded("ae2wtlib")) {
                MenuScreens.m_96206_(terminal, (menu, inventory, title) ->
                        UniversalArcaneScreen.create(menu, inventory, title));
            } else {
                MenuScreens.m_96206_(terminal, ArcaneTerminalScreen::new);
            }
        });

        event.enqueueWork(() -> MenuScreens.m_96206_(WorkMenu.ASSEMBLER.get(), (menu, inventory, title) ->
                new ArcaneAssemblerScreen(menu, inventory, title)));
    }

    @Override
    public void drawInGui(Minecraft minecraft, GuiGraphics graphics, int x, int y, EssentiaKey what) {
        Aspect aspect = what.aspect();
        // A key without an aspect draws nothing. GUI icons are always drawn 16 pixels square.
        if (aspect != null) {
            drawAspect(graphics, x, y, 16, aspect);
        }
    }

    /**
     * Shared helper with the size s as a parameter: the 16x16 texture is stretched to s by s. The
     * tint is reset to white afterwards, so later drawing is not coloured by this aspect.
     */
    public static void drawAspect(GuiGraphics graphics, int x, int y, int s, Aspect aspect) {
        graphics.m_280262_();
        int c = aspect.color();
        // Unpacks a 0xRRGGBB colour into 0..1 floats. For example, 0xFF8000 gives 1.0, about 0.502
        // and 0.0. Bits above 24 are ignored and alpha is fixed at 1.
        graphics.m_280246_((c >> 16 & 255) / 255.0F, (c >> 8 & 255) / 255.0F, (c & 255) / 255.0F, 1.0F);
        LegacyGui.blit(graphics, aspect.texture(), x, y, s, s, 0.0F, 0.0F, 16, 16, 16, 16);
        graphics.m_280246_(1.0F, 1.0F, 1.0F, 1.0F);
        RenderSystem.disableBlend();
    }

    @Override
    public void drawOnBlockFace(PoseStack s, MultiBufferSource buffers, EssentiaKey what, float scale, int light,
                                Level level) {
        Aspect aspect = what.aspect();
        if (aspect == null) return;
        // One textured quad in the aspect's texture, centred on the pose origin and lying in the
        // z=0 plane.
        VertexConsumer c = buffers.m_6299_(RenderType.m_110458_(aspect.texture()));
        Matrix4f m = s.m_85850_().m_252922_();
        Matrix3f n = s.m_85850_().m_252943_();
        float r = (aspect.color() >> 16 & 255) / 255.0F, g = (aspect.color() >> 8 & 255) / 255.0F, b = (aspect.color() & 255) / 255.0F;
        // h is half of scale, so each side of the quad is scale long. For example, scale 0.5 puts
        // the corners at ±0.25.
        float h = scale / 2.0F;
        // Corners run counter-clockwise from the bottom left, and v is 1 at -h, so the texture's
        // top is at +h. Every vertex shares the tint, the passed light and a normal along +z.
        c.m_252986_(m, -h, -h, 0.0F).m_85950_(r, g, b, 1).m_7421_(0, 1).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light).m_252939_(n, 0, 0, 1).m_5752_();
        c.m_252986_(m, h, -h, 0.0F).m_85950_(r, g, b, 1).m_7421_(1, 1).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light).m_252939_(n, 0, 0, 1).m_5752_();
        c.m_252986_(m, h, h, 0.0F).m_85950_(r, g, b, 1).m_7421_(1, 0).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light).m_252939_(n, 0, 0, 1).m_5752_();
        c.m_252986_(m, -h, h, 0.0F).m_85950_(r, g, b, 1).m_7421_(0, 0).m_86008_(OverlayTexture.f_118083_)
                .m_85969_(light).m_252939_(n, 0, 0, 1).m_5752_();
    }

    @Override
    public Component getDisplayName(EssentiaKey what) {
        return what.getDisplayName();
    }
}

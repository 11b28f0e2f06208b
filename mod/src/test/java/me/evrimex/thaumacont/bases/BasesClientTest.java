/*
 * Thaumic Bases on the client side as the host's --client start gives it: the overchanter's and
 * the revolver's screens open and draw, the revolver and the node devices draw through their OBJ
 * renderers, and a sneaking player holding the revolver zooms by its accuracy and loses the crosshair.
 */
package me.evrimex.thaumacont.bases;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.List;
import me.evrimex.thaumacont.bases.client.NodeDeviceModels;
import me.evrimex.thaumacont.bases.client.OverchanterScreen;
import me.evrimex.thaumacont.bases.client.RevolverRenderer;
import me.evrimex.thaumacont.bases.client.RevolverScreen;
import me.evrimex.thaumacont.base.client.ClientSide;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemDisplayContext;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.client.event.ComputeFovModifierEvent;
import net.minecraftforge.client.event.RenderGuiOverlayEvent;
import net.minecraftforge.client.extensions.common.IClientItemExtensions;
import net.minecraftforge.client.gui.overlay.NamedGuiOverlay;
import net.minecraftforge.client.gui.overlay.VanillaGuiOverlay;
import net.minecraftforge.common.MinecraftForge;
import org.junit.jupiter.api.Test;

class BasesClientTest {
    @Test
    void theScreensOpenTheModelsDrawAndTheRevolverZoomsWithoutCrosshair() throws Exception {
        // ClientSide.run is given this class and the string "client", which must match the name of
        // the static method below; renaming that method without changing this string breaks the
        // run.
        ClientSide.run(BasesClientTest.class, "client");
    }

    /**
     * The steps run in order on one client: two screens are opened and drawn, three item renderers
     * are drawn, then the zoom and crosshair checks toggle sneaking. They use the client's own
     * player from minecraft.f_91074_, not the ServerPlayer argument.
     */
    static void client(ServerPlayer player) {
        Minecraft minecraft = Minecraft.m_91087_();
        // Window id 1 is passed. The assertion needs the open call to return true, and the next
        // line needs the resulting screen field to hold an OverchanterScreen.
        assertTrue(MenuScreens.m_96201_(Content.OVERCHANTER_MENU.get(), minecraft, 1, Component.m_237113_("overchanter")));
        // The cast to AbstractContainerScreen lets the drawing method be called on whatever was
        // opened, with the fixed arguments 10, 10 and 0F.
        assertInstanceOf(OverchanterScreen.class, minecraft.f_91080_);
        ((AbstractContainerScreen<?>) minecraft.f_91080_).m_88315_(new GuiGraphics(minecraft, null), 10, 10, 0F);
        // The revolver's menu is made from the gun slot that the server sends.
        var local = minecraft.f_91074_;
        // The buffer holds a single value, 0, written by m_130130_, for the menu factory to read
        // as the gun slot. If the menu ever reads more from its packet, the same writes have to be
        // added here.
        FriendlyByteBuf data = new FriendlyByteBuf(io.netty.buffer.Unpooled.buffer());
        data.m_130130_(0);
        // This screen is built directly with window id 2 instead of going through MenuScreens,
        // then drawn once with the same arguments as the overchanter.
        new RevolverScreen(Content.REVOLVER_MENU.get().create(2, local.m_150109_(), data), local.m_150109_(), Component.m_237113_("revolver"))
            .m_88315_(new GuiGraphics(minecraft, null), 10, 10, 0F);
        // The revolver stack is kept in a variable because the zoom checks after the loop hold
        // this same stack.
        ItemStack revolver = new ItemStack(Content.item("revolver"));
        for (ItemStack stack : List.of(revolver, new ItemStack(Content.item("node_linker")), new ItemStack(Content.item("node_manipulator")))) {
            List<IClientItemExtensions> extensions = new ArrayList<>();
            // initializeClient hands each extension to the list's add method. Only the first entry
            // is read, so an item that registers none makes get(0) throw.
            stack.m_41720_().initializeClient(extensions::add);
            var renderer = extensions.get(0).getCustomRenderer();
            // Either renderer class passes for any of the three items, so this does not tie a
            // given item to a given renderer.
            assertTrue(renderer instanceof RevolverRenderer || renderer instanceof NodeDeviceModels);
            // Each item is drawn in both contexts, each time with a fresh PoseStack and an
            // immediate buffer source over a 256-byte BufferBuilder, with 0 as the last two
            // arguments.
            for (ItemDisplayContext context : List.of(ItemDisplayContext.GUI, ItemDisplayContext.FIRST_PERSON_RIGHT_HAND))
                renderer.m_108829_(stack, context, new com.mojang.blaze3d.vertex.PoseStack(), net.minecraft.client.renderer.MultiBufferSource.m_109898_(new com.mojang.blaze3d.vertex.BufferBuilder(256)), 0, 0);
        }
        local.m_21008_(InteractionHand.MAIN_HAND, revolver);
        local.m_20260_(true);
        // Starting from 1.0, a fresh revolver held while sneaking must yield 0.9 within 0.001. A
        // change to its default accuracy or to the zoom formula shows up here first.
        var fov = new ComputeFovModifierEvent(local, 1.0F);
        MinecraftForge.EVENT_BUS.post(fov);
        assertEquals(0.9F, fov.getNewFovModifier(), 0.001F);
        // The event names the vanilla crosshair overlay by its id with a null overlay body. Being
        // cancelled is what hides the crosshair.
        var crosshair = new RenderGuiOverlayEvent.Pre(new GuiGraphics(minecraft, null), 0F, new NamedGuiOverlay(VanillaGuiOverlay.CROSSHAIR.id(), null));
        MinecraftForge.EVENT_BUS.post(crosshair);
        assertTrue(crosshair.isCanceled());
        // With sneaking off and the revolver still held, the modifier must stay exactly 1.0, so
        // holding the gun alone does not zoom.
        local.m_20260_(false);
        var standing = new ComputeFovModifierEvent(local, 1.0F);
        MinecraftForge.EVENT_BUS.post(standing);
        assertEquals(1.0F, standing.getNewFovModifier(), 0.001F);
    }
}

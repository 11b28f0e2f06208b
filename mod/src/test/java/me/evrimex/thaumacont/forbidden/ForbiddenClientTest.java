/*
 * Forbidden Magic on the client side as the host's --client start gives it: the cage and heretic
 * have their renderers, its research tooltips carry their source labels, the server's settings
 * reach the client at login and are read there, and the blood seal draws its own icon.
 */
package me.evrimex.thaumacont.forbidden;

import static org.junit.jupiter.api.Assertions.*;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;
import java.util.Map;
import me.evrimex.thaumacont.base.client.ClientSide;
import me.evrimex.thaumacont.base.api.research.ResearchTooltipEvent;
import me.evrimex.thaumacont.forbidden.client.BloodSealIcon;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.client.extensions.common.IClientMobEffectExtensions;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.entity.player.PlayerEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import org.junit.jupiter.api.Test;

class ForbiddenClientTest {
    @Test
    void renderersLabelsSettingsAndTheSealIconReachTheClient() throws Exception {
        ClientSide.run(ForbiddenClientTest.class, "client");
    }

    static void client(ServerPlayer player) throws Exception {
        Map<EntityType<?>, net.minecraft.client.renderer.entity.EntityRendererProvider<?>> entities = new HashMap<>();
        Map<BlockEntityType<?>, net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider<?>> tiles = new HashMap<>();
        ((FMLModContainer) ModList.get().getModContainerById(ForbiddenMagic.ID).orElseThrow()).getEventBus().post(new EntityRenderersEvent.RegisterRenderers(entities, tiles));
        assertNotNull(tiles.get(Content.CAGE_ENTITY.get()).m_173570_(null));
        assertTrue(entities.containsKey(Content.HERETIC.get()));
        var tooltip = new ResearchTooltipEvent("thaumacont_forbidden:BLOODMAGIC", false, Component.m_237113_("Text"));
        MinecraftForge.EVENT_BUS.post(tooltip);
        assertEquals("[FM] [BM] Text", tooltip.description().getString());
        // The server's setting as sent at login is what the client reads, whatever its own says.
        ForbiddenConfig.NO_LUST.set(true);
        MinecraftForge.EVENT_BUS.post(new PlayerEvent.PlayerLoggedInEvent(player));
        ForbiddenConfig.NO_LUST.set(false);
        boolean[] read = new boolean[1];
        Thread render = new Thread(() -> read[0] = ForbiddenConfig.value(ForbiddenConfig.NO_LUST), "Render thread");
        render.start();
        render.join();
        assertTrue(read[0]);
        List<IClientMobEffectExtensions> extensions = new ArrayList<>();
        Content.BLOOD_SEAL.get().initializeClient(extensions::add);
        assertInstanceOf(BloodSealIcon.class, extensions.get(0));
        assertTrue(extensions.get(0).renderGuiIcon(null, null, new net.minecraft.client.gui.GuiGraphics(net.minecraft.client.Minecraft.m_91087_(), null), 0, 0, 0F, 1F));
    }
}

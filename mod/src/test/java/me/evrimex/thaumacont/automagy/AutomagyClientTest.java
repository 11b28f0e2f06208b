/*
 * Automagy's client side under the host's --client start: each of its fourteen menus opens its
 * screen and draws a frame, and its renderer registration gives the 24 block entity types and the 4
 * entity types their renderers, which the renderer factories then build.
 */
package me.evrimex.thaumacont.automagy;

import static org.junit.jupiter.api.Assertions.*;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import me.evrimex.thaumacont.automagy.client.AutoHandMirrorScreen;
import me.evrimex.thaumacont.automagy.client.BoilerScreen;
import me.evrimex.thaumacont.automagy.client.FilterScreen;
import me.evrimex.thaumacont.automagy.client.MawScreen;
import me.evrimex.thaumacont.automagy.client.PortableCraftingScreen;
import me.evrimex.thaumacont.automagy.content.Content;
import me.evrimex.thaumacont.base.client.ClientSide;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.GuiGraphics;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.client.gui.screens.inventory.AbstractContainerScreen;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.EntityType;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.level.block.entity.BlockEntityType;
import net.minecraftforge.client.event.EntityRenderersEvent;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.fml.ModLoadingContext;
import net.minecraftforge.fml.javafmlmod.FMLModContainer;
import org.junit.jupiter.api.Test;

class AutomagyClientTest {
    @Test
    void eachMenuOpensItsScreenAndEachDeviceHasItsRenderer() throws Exception {
        // ClientSide.run is given this class and the method name "opened", so renaming that method
        // breaks the test.
        ClientSide.run(AutomagyClientTest.class, "opened");
    }

    /**
     * The player argument is not used. Everything here goes through the client's Minecraft
     * instance.
     */
    static void opened(ServerPlayer player) {
        // Fourteen menu types, one per screen. ENTITY_SENSOR_MENU is last, and the check after the
        // loop relies on that order.
        List<MenuType<?>> menus = List.of(Content.GOLEM_WORKBENCH_MENU.get(), Content.BOILER_MENU.get(), Content.MAW_MENU.get(),
                Content.MIRROR_SETTINGS_MENU.get(), Content.AUTO_HAND_MIRROR_MENU.get(), Content.INVENTARIUM_MENU.get(),
                Content.PORTABLE_CRAFTING_MENU.get(), Content.FILTER_MENU.get(), Content.GREEDY_MENU.get(), Content.EAGER_MENU.get(),
                Content.TALLY_MENU.get(), Content.HOURGLASS_MENU.get(), Content.VIS_READER_MENU.get(), Content.ENTITY_SENSOR_MENU.get());
        Minecraft minecraft = Minecraft.m_91087_();
        for (MenuType<?> menu : menus) {
            // Each menu is opened under container id 1. true means a screen was found for the menu
            // type, and the menu's text is the failure message.
            assertTrue(MenuScreens.m_96201_(menu, minecraft, 1, Component.m_237113_("device")), String.valueOf(menu));
            ((AbstractContainerScreen<?>) minecraft.f_91080_).m_88315_(new GuiGraphics(minecraft, null), 10, 10, 0F);
        }
        // The loop leaves its last screen open, which is the entity sensor's.
        assertInstanceOf(me.evrimex.thaumacont.automagy.client.EntitySensorScreen.class, minecraft.f_91080_);
        // Five menus are reopened under fresh container ids 2 to 6 to check the exact screen class
        // each one gets.
        MenuScreens.m_96201_(Content.BOILER_MENU.get(), minecraft, 2, Component.m_237113_("boiler"));
        assertInstanceOf(BoilerScreen.class, minecraft.f_91080_);
        MenuScreens.m_96201_(Content.PORTABLE_CRAFTING_MENU.get(), minecraft, 3, Component.m_237113_("crafting"));
        assertInstanceOf(PortableCraftingScreen.class, minecraft.f_91080_);
        MenuScreens.m_96201_(Content.AUTO_HAND_MIRROR_MENU.get(), minecraft, 4, Component.m_237113_("mirror"));
        assertInstanceOf(AutoHandMirrorScreen.class, minecraft.f_91080_);
        MenuScreens.m_96201_(Content.FILTER_MENU.get(), minecraft, 5, Component.m_237113_("filter"));
        assertInstanceOf(FilterScreen.class, minecraft.f_91080_);
        MenuScreens.m_96201_(Content.MAW_MENU.get(), minecraft, 6, Component.m_237113_("maw"));
        assertInstanceOf(MawScreen.class, minecraft.f_91080_);
        // The renderers as the mod bus registers them; each factory builds its renderer.
        Map<EntityType<?>, net.minecraft.client.renderer.entity.EntityRendererProvider<?>> entities = new HashMap<>();
        Map<BlockEntityType<?>, net.minecraft.client.renderer.blockentity.BlockEntityRendererProvider<?>> tiles = new HashMap<>();
        var container = ModList.get().getModContainerById(Automagy.ID).orElseThrow();
        // The event goes to the add-on's own mod bus with its container set active. The active
        // container is cleared afterwards.
        ModLoadingContext.get().setActiveContainer(container);
        ((FMLModContainer) container).getEventBus().post(new EntityRenderersEvent.RegisterRenderers(entities, tiles));
        ModLoadingContext.get().setActiveContainer(null);
        // Exact counts of 24 block entity and 4 entity renderers, so adding or dropping a
        // registration changes them.
        assertEquals(24, tiles.size());
        assertEquals(4, entities.size());
        // Only the block entity providers are built, each with a null context. Entity providers
        // are counted but not built.
        tiles.values().forEach(provider -> assertNotNull(provider.m_173570_(null)));
    }

}

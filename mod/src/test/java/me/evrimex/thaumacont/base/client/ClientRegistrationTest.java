/*
 * The client side joined by the host's --client start: the registration events give the research table menu its
 * screen and the wand its keys; pressing the change-focus key with a wand in hand opens the focus radial, which
 * asks the server for the carried foci over the channel, and a click on one puts it on the server player's wand.
 */
package me.evrimex.thaumacont.base.client;

import static org.junit.jupiter.api.Assertions.*;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCItems;
import me.evrimex.thaumacont.base.content.TCTables;
import me.evrimex.thaumacont.base.content.WandFocusItem;
import me.evrimex.thaumacont.base.content.WandParts;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.screens.MenuScreens;
import net.minecraft.network.chat.Component;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.MinecraftForge;
import net.minecraftforge.event.TickEvent;
import org.junit.jupiter.api.Test;

class ClientRegistrationTest {
    @Test
    void theRegistrationsGiveTheResearchTableItsScreenAndTheWandItsKeys() throws Exception {
        ClientSide.run(ClientRegistrationTest.class, "registered");
    }

    static void registered(ServerPlayer player) {
        assertEquals("key.thaumacontinuum.change_focus", WandKeys.CHANGE_FOCUS.m_90860_());
        assertEquals("key.thaumacontinuum.change_area", WandKeys.CHANGE_AREA.m_90860_());
        assertTrue(MenuScreens.m_96201_(TCTables.RESEARCH_MENU.get(), Minecraft.m_91087_(), 1, Component.m_237113_("table")));
        assertInstanceOf(ResearchTableScreen.class, Minecraft.m_91087_().f_91080_);
    }

    @Test
    void theFocusRadialPutsTheClickedFocusOnTheWand() throws Exception {
        ClientSide.run(ClientRegistrationTest.class, "radial");
    }

    static void radial(ServerPlayer player) {
        ItemStack wand = ((CastingWandItem) TCItems.CASTING_WAND.get()).create(WandParts.Rod.WOOD, WandParts.Cap.IRON, false, false);
        player.m_21008_(InteractionHand.MAIN_HAND, wand);
        player.m_150109_().m_36054_(new ItemStack(TCItems.EXCAVATION_FOCUS.get()));
        Minecraft minecraft = Minecraft.m_91087_();
        minecraft.f_91074_.m_21008_(InteractionHand.MAIN_HAND, wand.m_41777_());
        WandKeys.CHANGE_FOCUS.m_7249_(true);
        MinecraftForge.EVENT_BUS.post(new TickEvent.ClientTickEvent(TickEvent.Phase.END));
        var radial = assertInstanceOf(FocusRadialScreen.class, minecraft.f_91080_);
        // The reply lists the empty slot at the top, then the one focus carried, below the centre.
        assertTrue(radial.m_6375_(radial.f_96543_ / 2.0, radial.f_96544_ / 2.0 + 30, 0));
        assertNull(minecraft.f_91080_);
        assertSame(TCItems.EXCAVATION_FOCUS.get(), WandFocusItem.attached(player.m_21120_(InteractionHand.MAIN_HAND)).m_41720_());
    }
}

/*
 * The arcane terminal inside ae2wtlib's universal terminal: its vis charging card refills the wand
 * from the network's essentia, its settings land in the terminal's tag, and it closes once the
 * terminal loses its network; on a client, with and without ae2wtlib, the terminal opens its screen
 * over a menu of the client's own around the terminal in the client player's inventory, and the
 * wireless controls pressed on that screen run on the server's menu.
 */
package me.evrimex.thaumacont.energistics;

import static me.evrimex.thaumacont.energistics.EnergisticsJobsTest.*;
import static org.junit.jupiter.api.Assertions.*;

import appeng.api.config.Actionable;
import appeng.client.gui.AEBaseScreen;
import appeng.client.gui.WidgetContainer;
import appeng.items.tools.powered.WirelessTerminalItem;
import appeng.me.Grid;
import de.mari_023.ae2wtlib.AE2wtlib;
import de.mari_023.ae2wtlib.wct.TrashMenu;
import java.util.List;
import java.util.Map;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.client.ClientSide;
import me.evrimex.thaumacont.energistics.compat.UniversalArcaneHost;
import me.evrimex.thaumacont.energistics.client.ArcaneTerminalScreen;
import me.evrimex.thaumacont.energistics.crafting.ArcaneTerminalMenu;
import me.evrimex.thaumacont.energistics.crafting.PortableArcaneHost;
import me.evrimex.thaumacont.energistics.essentia.EssentiaKey;
import net.minecraft.client.Minecraft;
import net.minecraft.client.gui.components.AbstractButton;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.fml.ModList;
import org.junit.jupiter.api.Test;

class EnergisticsWirelessTest {
    @Test
    void theUniversalTerminalsCardChargesTheWandFromNetworkEssentia() {
        ServerPlayer player = BaseServer.join("Wireless");
        ItemStack universal = new ItemStack(AE2wtlib.UNIVERSAL_TERMINAL);
        var upgrades = ((WirelessTerminalItem) universal.m_41720_()).getUpgrades(universal);
        ItemStack card = new ItemStack(TE.MATERIALS.get("vis_charging_card").get());
        assertTrue(upgrades.isItemValid(0, card));
        upgrades.setItemDirect(0, card);
        assertFalse(upgrades.isItemValid(1, card));
        ItemStack cell = new ItemStack(TE.CELLS.get("1k").get());
        Grid grid = new Grid();
        grid.mount(cell);
        EssentiaKey perditio = EssentiaKey.parse("perditio");
        grid.insert(perditio, 1000, Actionable.MODULATE, NOBODY);
        grid.link(universal);
        player.m_150109_().f_35977_ = 0;
        player.m_150109_().m_6836_(0, universal);
        universal.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        ArcaneTerminalMenu menu = assertInstanceOf(ArcaneTerminalMenu.class, player.f_36096_);
        assertInstanceOf(UniversalArcaneHost.class, menu.getHost());
        menu.m_38853_(9).m_5852_(wand(0));
        // The player's tick sends the open menu's changes, and with them the card charges.
        BaseServer.tick(5);
        int vis = perditio(menu.m_38853_(9).m_7993_());
        assertTrue(vis > 0);
        assertEquals(1000 - vis / 100, count(grid, perditio));

        menu.wirelessSettings(1 | 4);
        assertTrue(universal.m_41783_().m_128471_("pick_block"));
        assertFalse(universal.m_41783_().m_128471_("restock"));
        assertEquals(1, universal.m_41783_().m_128445_("magnet_settings"));

        universal.m_41783_().m_128473_("accessPoint");
        assertFalse(menu.m_6875_(player));
    }

    @Test
    void theTerminalOpensItsScreenOnTheClient() throws Exception {
        ClientSide.run(EnergisticsWirelessTest.class, "terminalScreen", "ae2", "ae2wtlib", "curios");
        ClientSide.run(EnergisticsWirelessTest.class, "terminalScreen", "ae2", "curios");
    }

    static void terminalScreen(ServerPlayer player) throws ReflectiveOperationException {
        Minecraft minecraft = Minecraft.m_91087_();
        ItemStack terminal = new ItemStack(TE.MATERIALS.get("wireless_arcane_terminal").get());
        new Grid().link(terminal);
        player.m_150109_().m_6836_(0, terminal);
        // The client's inventory holds the terminal too, as the game keeps it in step.
        minecraft.f_91074_.m_150109_().m_6836_(0, terminal.m_41777_());
        terminal.m_41720_().m_7203_(player.m_9236_(), player, InteractionHand.MAIN_HAND);
        var screen = assertInstanceOf(ArcaneTerminalScreen.class, minecraft.f_91080_);
        ArcaneTerminalMenu menu = assertInstanceOf(ArcaneTerminalMenu.class, minecraft.f_91074_.f_36096_);
        assertSame(menu, screen.m_6262_());
        assertNotSame(player.f_36096_, menu);
        PortableArcaneHost host = menu.getHost();
        assertSame(minecraft.f_91074_.m_150109_().m_8020_(0), host.getItemStack());
        assertEquals(ModList.get().isLoaded("ae2wtlib"), host instanceof PortableArcaneHost.WirelessControls);
        if (host instanceof PortableArcaneHost.WirelessControls) {
            widget(screen, "wirelessTerminalSettingsButton").m_5691_();
            Object settings = minecraft.f_91080_;
            for (String box : List.of("pickBlock", "restock")) ((AbstractButton) field(settings, settings.getClass(), box)).m_5691_();
            var tag = player.m_150109_().m_8020_(0).m_41783_();
            assertTrue(tag.m_128471_("pick_block") && tag.m_128471_("restock"));
            // No magnet card is installed, so the magnet filter opens nothing.
            widget(screen, "magnetCardMenuButton").m_5691_();
            assertInstanceOf(ArcaneTerminalMenu.class, player.f_36096_);
            widget(screen, "trashButton").m_5691_();
            assertInstanceOf(TrashMenu.class, player.f_36096_);
        }
        screen.m_7379_();
        assertSame(minecraft.f_91074_.f_36095_, minecraft.f_91074_.f_36096_);
    }

    /** The screen's widget of that id, as a player would press it. */
    private static AbstractButton widget(Object screen, String id) throws ReflectiveOperationException {
        Object widgets = field(screen, AEBaseScreen.class, "widgets");
        return (AbstractButton) ((Map<?, ?>) field(widgets, WidgetContainer.class, "widgets")).get(id);
    }

    private static Object field(Object owner, Class<?> type, String name) throws ReflectiveOperationException {
        var field = type.getDeclaredField(name);
        field.setAccessible(true);
        return field.get(owner);
    }
}

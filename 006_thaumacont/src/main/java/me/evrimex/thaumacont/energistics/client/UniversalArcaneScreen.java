/*
 * Adds the ae2wtlib wireless-terminal controls to the arcane terminal screen when the menu's host
 * offers them. create uses this class only for hosts implementing
 * PortableArcaneHost.WirelessControls. The constructor adds settings, magnet filter and trash
 * buttons. Each frame, the magnet mode stored on the terminal stack decides whether the magnet
 * filter button is shown.
 */
package me.evrimex.thaumacont.energistics.client;

import de.mari_023.ae2wtlib.AE2wtlibSlotSemantics;
import de.mari_023.ae2wtlib.TextConstants;
import de.mari_023.ae2wtlib.terminal.Icon;
import de.mari_023.ae2wtlib.terminal.IconButton;
import de.mari_023.ae2wtlib.wct.magnet_card.MagnetHandler;
import de.mari_023.ae2wtlib.wut.CycleTerminalButton;
import de.mari_023.ae2wtlib.wut.IUniversalTerminalCapable;
import de.mari_023.ae2wtlib.wut.ItemWUT;

import me.evrimex.thaumacont.energistics.crafting.ArcaneTerminalMenu;
import me.evrimex.thaumacont.energistics.crafting.PortableArcaneHost;

import net.minecraft.network.chat.Component;
import net.minecraft.world.entity.player.Inventory;

final class UniversalArcaneScreen extends ArcaneTerminalScreen implements IUniversalTerminalCapable {
    private final IconButton magnetFilter;

    static ArcaneTerminalScreen create(ArcaneTerminalMenu menu, Inventory inventory, Component title) {
        return menu.getHost() instanceof PortableArcaneHost.WirelessControls
                ? new UniversalArcaneScreen(menu, inventory, title)
                : new ArcaneTerminalScreen(menu, inventory, title);
    }

    private UniversalArcaneScreen(ArcaneTerminalMenu menu, Inventory inventory, Component title) {
        super(menu, inventory, title);
        setSlotsHidden(AE2wtlibSlotSemantics.SINGULARITY, true);
        // The cycle button appears only when m_41720_ of the host's stack is an ItemWUT, so a lone
        // arcane terminal gets no cycle button.
        if (((PortableArcaneHost) menu.getHost()).getItemStack().m_41720_() instanceof ItemWUT)
            addToLeftToolbar(new CycleTerminalButton(b -> cycleTerminal()));
        widgets.add("wirelessTerminalSettingsButton",
                new IconButton(b -> switchToScreen(new ArcaneWirelessSettingsScreen(this)), Icon.MAGNET)
                        .withTooltip(TextConstants.MAGNET));
        magnetFilter = new IconButton(b -> menu.openMagnetFilter(), Icon.MAGNET_FILTER)
                .withTooltip(TextConstants.MAGNET_FILTER);
        widgets.add("magnetCardMenuButton", magnetFilter);
        widgets.add("trashButton", new IconButton(b -> menu.openTrash(), Icon.TRASH).withTooltip(TextConstants.TRASH));
    }

    @Override
    protected void updateBeforeRender() {
        super.updateBeforeRender();
        // A negative magnet mode id hides the filter button, and the host's openFilter refuses the
        // same case, so the two agree. The cast expects the host to be a PortableArcaneHost as
        // well as WirelessControls.
        magnetFilter.setVisibility(MagnetHandler.getMagnetMode(
                ((PortableArcaneHost) f_97732_.getHost()).getItemStack()).getId() >= 0);
    }
}

/*
 * The host of an arcane terminal carried as an item: the terminal stack, its player and its
 * workstation, the ME network the terminal is linked to, and whether it still reaches it. charge
 * is the vis charging card: while it is installed and the feature is on, the wand in the
 * workstation is refilled from the essentia that the network stores, one essentia a vis.
 */
package me.evrimex.thaumacont.energistics.crafting;

import appeng.api.config.Actionable;
import appeng.api.inventories.InternalInventory;
import appeng.api.networking.IGrid;
import appeng.api.networking.security.IActionSource;
import appeng.items.tools.powered.WirelessTerminalItem;
import appeng.menu.locator.MenuLocator;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.energistics.RevivalFeatures;
import me.evrimex.thaumacont.energistics.TE;
import me.evrimex.thaumacont.energistics.essentia.EssentiaKey;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public interface PortableArcaneHost extends Workstation.Host {
    ItemStack getItemStack();

    Player getPlayer();

    Workstation workstation();

    /** The menu must close: the terminal left its place, or lost its network. */
    boolean removed();

    /** Where the terminal's menus find this host again. */
    MenuLocator locator();

    default Level workLevel() {
        return getPlayer().m_9236_();
    }

    /** The network the terminal is linked to, null when none is. */
    default IGrid grid() {
        return getItemStack().m_41720_() instanceof WirelessTerminalItem item
                ? item.getLinkedGrid(getItemStack(), workLevel(), getPlayer()) : null;
    }

    /** The wireless terminal works while its feature is on and it reaches a network. */
    default boolean active() {
        return RevivalFeatures.wireless() && grid() != null;
    }

    default void charge() {
        ItemStack terminal = getItemStack();
        IGrid grid = grid();
        ItemStack wand = workstation().inventory.m_8020_(Workstation.WAND);
        if (!RevivalFeatures.charging() || grid == null || !(wand.m_41720_() instanceof CastingWandItem item)
                || !(terminal.m_41720_() instanceof WirelessTerminalItem carrier)
                || !carrier.getUpgrades(terminal).isInstalled(TE.MATERIALS.get("vis_charging_card").get()))
            return;
        boolean charged = false;
        for (Aspect aspect : TCAspects.catalog().primals()) {
            long room = item.receiveVis(wand, aspect, Integer.MAX_VALUE, true) / 100;
            if (room <= 0) continue;
            long taken = grid.getStorageService().getInventory().extract(EssentiaKey.of(aspect), room,
                    Actionable.MODULATE, IActionSource.ofPlayer(getPlayer()));
            charged |= item.receiveVis(wand, aspect, (int) taken * 100, false) > 0;
        }
        if (charged) markWorkChanged();
    }

    /** The ae2wtlib terminal's extra controls: singularity slot, settings, magnet filter and trash. */
    interface WirelessControls extends PortableArcaneHost {
        InternalInventory singularity();

        void settings(int flags);

        void openFilter(MenuLocator locator);

        void openTrash(MenuLocator locator);
    }
}

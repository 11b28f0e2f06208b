/*
 * Registers the wireless arcane terminal with ae2wtlib as a universal terminal mode and supplies
 * its menu host. register adds it under TERMINAL with the item's tryOpen, the UniversalArcaneHost
 * constructor and the WorkMenu terminal type. registerUpgrade links the vis charging and magnet
 * cards. Both menu host creation and magnet handling are gated by RevivalFeatures.wireless.
 */
package me.evrimex.thaumacont.energistics.compat;

import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.api.networking.IGrid;
import appeng.api.upgrades.Upgrades;
import appeng.items.tools.powered.WirelessTerminalItem;

import de.mari_023.ae2wtlib.AE2wtlib;
import de.mari_023.ae2wtlib.terminal.IUniversalWirelessTerminalItem;
import de.mari_023.ae2wtlib.terminal.ItemWT;
import de.mari_023.ae2wtlib.wct.CraftingTerminalHandler;
import de.mari_023.ae2wtlib.wct.magnet_card.MagnetHandler;
import de.mari_023.ae2wtlib.wut.WUTHandler;

import me.evrimex.thaumacont.energistics.RevivalFeatures;
import me.evrimex.thaumacont.energistics.TE;
import me.evrimex.thaumacont.energistics.crafting.WorkMenu;
import me.evrimex.thaumacont.energistics.item.WirelessArcaneTerminalItem;

import net.minecraft.core.BlockPos;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.entity.Entity;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

public class WTLibTerminal extends WirelessArcaneTerminalItem
        implements IUniversalWirelessTerminalItem {
    public static final String TERMINAL = "arcane";

    public static WirelessArcaneTerminalItem create() {
        return new WTLibTerminal();
    }

    public static void register() {
        // The cast needs the registry entry to have been built through create, and the registry
        // supplier must already resolve when this runs.
        var item = (WTLibTerminal) TE.MATERIALS.get("wireless_arcane_terminal").get();
        WUTHandler.addTerminal(TERMINAL, item::tryOpen, UniversalArcaneHost::new, WorkMenu.TERMINAL.get(),
                item, item.m_5524_());
    }

    public static void registerUpgrade() {
        // Each card is allowed once: the vis charging card in the universal terminal, and the
        // magnet card in this terminal.
        Upgrades.add(TE.MATERIALS.get("vis_charging_card").get(), AE2wtlib.UNIVERSAL_TERMINAL, 1);
        Upgrades.add(AE2wtlib.MAGNET_CARD,
                TE.MATERIALS.get("wireless_arcane_terminal").get(), 1);
    }

    @Override
    public ItemMenuHost getMenuHost(Player player, int slot, ItemStack stack, BlockPos pos) {
        // With the wireless feature off, no host is returned.
        if (!RevivalFeatures.wireless()) return null;
        // The reopen callback ignores the sub menu and reopens from the same slot.
        return new UniversalArcaneHost(player, slot, stack,
                (p, subMenu) -> openFromInventory(p, slot, true));
    }

    @Override
    public void m_6883_(ItemStack stack, Level level, Entity entity, int slot, boolean selected) {
        super.m_6883_(stack, level, entity, slot, selected);
        // Magnet handling runs only for server players with magnet or restock enabled. The stack
        // must also be the very instance the crafting terminal handler tracks, since == compares
        // identity.
        if (entity instanceof ServerPlayer player
                && RevivalFeatures.wireless()
                && (MagnetHandler.getMagnetMode(stack).magnet()
                        || ItemWT.getBoolean(stack, "restock"))
                && CraftingTerminalHandler.getCraftingTerminalHandler(player).getCraftingTerminal() == stack)
            MagnetHandler.handle(player, stack);
    }

    public MenuType<?> getMenuType(ItemStack stack) {
        return getMenuType();
    }

    @Override
    public IGrid getLinkedGrid(ItemStack stack, Level level, Player player) {
        // When m_41720_ of the stack is some other WirelessTerminalItem, that item resolves the
        // grid instead.
        if (stack.m_41720_() != this && stack.m_41720_() instanceof WirelessTerminalItem carrier)
            return carrier.getLinkedGrid(stack, level, player);
        return super.getLinkedGrid(stack, level, player);
    }
}

/*
 * Adapts the ae2wtlib wireless crafting terminal host to the arcane workstation. The Workstation
 * is read from the terminal stack's tag when the host is built. It is written back whenever
 * markWorkChanged runs on the server. The crafting sub-inventory is redirected to the
 * workstation's matrix, and settings flags, magnet filter, trash and periodic charging all act on
 * the same stack.
 */
package me.evrimex.thaumacont.energistics.compat;

import appeng.api.inventories.InternalInventory;
import appeng.menu.ISubMenu;
import appeng.menu.MenuOpener;
import appeng.menu.locator.MenuLocator;
import appeng.menu.locator.MenuLocators;
import appeng.parts.reporting.CraftingTerminalPart;

import de.mari_023.ae2wtlib.Platform;
import de.mari_023.ae2wtlib.wct.CraftingTerminalHandler;
import de.mari_023.ae2wtlib.wct.TrashMenu;
import de.mari_023.ae2wtlib.wct.WCTMenuHost;
import de.mari_023.ae2wtlib.wct.magnet_card.MagnetHandler;
import de.mari_023.ae2wtlib.wct.magnet_card.MagnetMode;
import de.mari_023.ae2wtlib.wct.magnet_card.config.MagnetMenu;

import java.util.function.BiConsumer;

import me.evrimex.thaumacont.energistics.TE;
import me.evrimex.thaumacont.energistics.crafting.PortableArcaneHost;
import me.evrimex.thaumacont.energistics.crafting.Workstation;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class UniversalArcaneHost extends WCTMenuHost implements PortableArcaneHost.WirelessControls {
    private final Workstation work = new Workstation(this);
    /**
     * Stays false while the constructor loads the workstation, so markWorkChanged does not write
     * back to the tag being read.
     */
    private boolean ready;

    public UniversalArcaneHost(Player player, Integer slot, ItemStack stack,
                               BiConsumer<Player, ISubMenu> reopen) {
        super(player, slot, stack, reopen);
        work.load(stack.m_41784_());
        ready = true;
    }

    @Override
    public InternalInventory singularity() {
        return super.getSubInventory(INV_SINGULARITY);
    }

    @Override
    public void settings(int flags) {
        var stack = getItemStack();
        var tag = stack.m_41784_();
        // Flags are bit-packed: 1 is pick block, 2 is restock, and 4 and 8 are the two magnet mode
        // arguments. For example, 5 sets pick_block true and restock false, then calls set(true,
        // false).
        tag.m_128379_("pick_block", (flags & 1) != 0);
        tag.m_128379_("restock", (flags & 2) != 0);
        MagnetHandler.saveMagnetMode(stack, MagnetMode.OFF
                .set((flags & 4) != 0, (flags & 8) != 0));
        getPlayer().m_150109_().m_6596_();
    }

    @Override
    public void openFilter(MenuLocator locator) {
        // A negative magnet mode id opens nothing, matching the hidden filter button on the
        // screen.
        if (MagnetHandler.getMagnetMode(getItemStack()).getId() < 0) return;
        // The host is handed to the handler on both sides before the filter opens, but only the
        // server opens the menu.
        var handler = CraftingTerminalHandler.getCraftingTerminalHandler(getPlayer());
        ((ArcaneMagnetSelection) handler).thaumicenergistics$select(this, locator);
        if (!isClientSide()) MenuOpener.open(MagnetMenu.TYPE, getPlayer(), locator);
    }

    @Override
    public void openTrash(MenuLocator locator) {
        MenuOpener.open(TrashMenu.TYPE, getPlayer(), locator);
    }

    @Override
    public InternalInventory getSubInventory(ResourceLocation id) {
        // Only the crafting inventory id is redirected, so the crafting grid uses the
        // workstation's matrix that load and save persist.
        return CraftingTerminalPart.INV_CRAFTING.equals(id) ? work.craftingMatrix
                : super.getSubInventory(id);
    }

    @Override
    public Workstation workstation() {
        return work;
    }

    @Override
    public void markWorkChanged() {
        if (!ready || isClientSide()) return;
        work.save(getItemStack().m_41784_());
        getPlayer().m_150109_().m_6596_();
    }

    @Override
    public boolean removed() {
        // The active check applies on the server only; on the client, stillValid alone decides.
        return !stillValid() || (!isClientSide() && !active());
    }

    @Override
    public MenuLocator locator() {
        // A null slot means the terminal is not in a plain inventory slot, so it is looked up
        // among accessories under the TERMINAL key.
        return getSlot() == null
                ? Platform.findTerminalFromAccessory(getPlayer(), WTLibTerminal.TERMINAL)
                : MenuLocators.forInventorySlot(getSlot());
    }

    @Override
    public boolean onBroadcastChanges(AbstractContainerMenu menu) {
        if (!super.onBroadcastChanges(menu) || !stillValid()) return false;
        // Charging runs on the server only, when m_46467_ is a multiple of 5, and only after the
        // super call accepted the broadcast.
        if (!isClientSide() && workLevel().m_46467_() % 5 == 0) charge();
        return true;
    }

    @Override
    public ItemStack getMainMenuIcon() {
        return new ItemStack(TE.MATERIALS.get("wireless_arcane_terminal").get());
    }
}

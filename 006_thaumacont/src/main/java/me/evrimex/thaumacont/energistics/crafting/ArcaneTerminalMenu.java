/*
 * The arcane terminal's menu: the workstation's crafting grid and wand over the ME network that the
 * terminal reaches. The result slot shows the arcane craft that the player knows and the wand can
 * pay; taking it pays the vis, uses one of each ingredient and refills each emptied slot with the
 * same item from the network's storage. pull lays a recipe into the grid from the network (what JEI
 * transfers), returning what the grid held to the network first. The wireless controls pressed on the
 * client's menu run on the server's menu of the same id too.
 */
package me.evrimex.thaumacont.energistics.crafting;

import appeng.api.config.Actionable;
import appeng.api.implementations.menuobjects.ItemMenuHost;
import appeng.api.networking.IGrid;
import appeng.api.networking.security.IActionSource;
import appeng.api.stacks.AEItemKey;
import appeng.menu.AEBaseMenu;
import appeng.menu.SlotSemantics;
import appeng.menu.slot.AppEngSlot;

import java.util.List;

import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.base.content.CastingWandItem;

import net.minecraft.client.Minecraft;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class ArcaneTerminalMenu extends AEBaseMenu {
    private final PortableArcaneHost host;
    private final SimpleContainer result = new SimpleContainer(1);
    private ArcaneRecipe current;

    public ArcaneTerminalMenu(int id, Inventory inventory, PortableArcaneHost host) {
        super(WorkMenu.TERMINAL.get(), id, inventory, host);
        this.host = host;
        Workstation work = host.workstation();
        for (int i = 0; i < 9; i++) {
            addSlot(new AppEngSlot(work.craftingMatrix, i) {
                @Override
                public void m_6654_() {
                    super.m_6654_();
                    refresh();
                }
            }, SlotSemantics.CRAFTING_GRID);
        }
        addSlot(new Slot(work.inventory, Workstation.WAND, 0, 0) {
            @Override public boolean m_5857_(ItemStack stack) { return stack.m_41720_() instanceof CastingWandItem; }
            @Override public int m_6641_() { return 1; }
            @Override
            public void m_6654_() {
                super.m_6654_();
                refresh();
            }
        }, SlotSemantics.CRAFTING_GRID);
        addSlot(new Slot(result, 0, 0, 0) {
            @Override public boolean m_5857_(ItemStack stack) { return false; }
            @Override public void m_142406_(Player taker, ItemStack stack) { craft(taker); }
        }, SlotSemantics.CRAFTING_RESULT);
        createPlayerInventorySlots(inventory);
        refresh();
    }

    public PortableArcaneHost getHost() {
        return host;
    }

    /** Shows the result of the grid as it now stands. */
    public void refresh() {
        Player player = getPlayerInventory().f_35978_;
        current = host.workstation().recipe(player.m_9236_());
        result.f_19147_.set(0, host.workstation().result(current, player, false));
    }

    private void craft(Player player) {
        if (current == null || host.workstation().result(current, player, true).m_41619_()) return;
        Workstation work = host.workstation();
        ItemStack[] before = new ItemStack[9];
        for (int i = 0; i < 9; i++) before[i] = work.inventory.m_8020_(i).m_41777_();
        work.consume(current, player);
        IGrid grid = host.grid();
        for (int i = 0; grid != null && i < 9; i++) {
            if (before[i].m_41619_() || !work.inventory.m_8020_(i).m_41619_()) continue;
            long got = grid.getStorageService().getInventory().extract(AEItemKey.of(before[i]), 1,
                    Actionable.MODULATE, IActionSource.ofPlayer(player));
            if (got > 0) work.inventory.f_19147_.set(i, before[i].m_255036_(1));
        }
        work.inventory.m_6596_();
        refresh();
    }

    /** Returns the grid to the network, then fills each slot with one of its input taken from the network. */
    public void pull(List<ItemStack> inputs) {
        IGrid grid = host.grid();
        if (grid == null) return;
        var storage = grid.getStorageService().getInventory();
        var source = IActionSource.ofPlayer(getPlayerInventory().f_35978_);
        Workstation work = host.workstation();
        for (int i = 0; i < 9; i++) {
            ItemStack here = work.inventory.m_8020_(i);
            if (here.m_41619_()) continue;
            long stored = storage.insert(AEItemKey.of(here), here.m_41613_(), Actionable.MODULATE, source);
            here.m_41774_((int) stored);
            if (here.m_41619_()) work.inventory.f_19147_.set(i, ItemStack.f_41583_);
        }
        for (int i = 0; i < Math.min(9, inputs.size()); i++) {
            ItemStack wanted = inputs.get(i);
            if (wanted.m_41619_() || !work.inventory.m_8020_(i).m_41619_()) continue;
            if (storage.extract(AEItemKey.of(wanted), 1, Actionable.MODULATE, source) > 0)
                work.inventory.f_19147_.set(i, wanted.m_255036_(1));
        }
        work.inventory.m_6596_();
        refresh();
    }

    public void openMagnetFilter() {
        if (host instanceof PortableArcaneHost.WirelessControls controls) controls.openFilter(host.locator());
        press(17);
    }

    public void openTrash() {
        if (host instanceof PortableArcaneHost.WirelessControls controls) controls.openTrash(host.locator());
        press(16);
    }

    /** Pick block 1, restock 2, magnet 4, pickup to ME 8. */
    public void wirelessSettings(int flags) {
        if (host instanceof PortableArcaneHost.WirelessControls controls) controls.settings(flags);
        press(flags);
    }

    /** On the client, the server's menu of the same id runs the same control: settings 0 to 15, trash 16, magnet filter 17. */
    private void press(int button) {
        if (isClientSide()) Minecraft.m_91087_().f_91072_.m_105208_(f_38840_, button);
    }

    @Override
    public boolean m_6366_(Player player, int button) {
        if (button == 16) openTrash();
        else if (button == 17) openMagnetFilter();
        else if (button >= 0 && button < 16) wirelessSettings(button);
        else return false;
        return true;
    }

    @Override
    public void m_38946_() {
        if (host instanceof ItemMenuHost item) item.onBroadcastChanges(this);
        super.m_38946_();
    }

    @Override
    public boolean m_6875_(Player player) {
        return !host.removed();
    }
}

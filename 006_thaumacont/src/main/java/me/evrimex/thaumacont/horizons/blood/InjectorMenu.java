/*
 * The injector's menu: one slot for loaded syringes (injections, not phials) and the player's
 * inventory; the slot is written back into the injector whenever it changes.
 */
package me.evrimex.thaumacont.horizons.blood;

import me.evrimex.thaumacont.base.content.DeviceSlotsMenu;
import me.evrimex.thaumacont.horizons.Horizons;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;

/**
 * The menu holds the injector stack itself and keeps its single slot and the "Load" tag in step.
 */
public final class InjectorMenu extends DeviceSlotsMenu {
    private final ItemStack injector;

    /**
     * This reads the slot number that InjectorItem wrote.
     */
    public InjectorMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, data.m_130242_());
    }

    public InjectorMenu(int id, Inventory inventory, int slot) {
        // Slot -1 stands for the offhand, index 0 of the offhand list. The one-slot container
        // takes only injections that are not phials.
        this(id, inventory, slot >= 0 ? inventory.m_8020_(slot) : inventory.f_35976_.get(0), new SimpleContainer(1) {
            @Override public boolean m_7013_(int index, ItemStack stack) { return stack.m_41720_() instanceof InjectionItem item && !item.phial(); }
        });
    }

    private InjectorMenu(int id, Inventory inventory, ItemStack injector, SimpleContainer load) {
        super(Horizons.INJECTOR_MENU.get(), id, load);
        this.injector = injector;
        // The slot starts with the injector's current load.
        load.f_19147_.set(0, InjectorItem.load(injector));
        addDeviceSlot(0, 80, 35);
        addPlayerSlots(inventory, 84);
    }

    @Override
    public void m_6199_(net.minecraft.world.Container container) {
        super.m_6199_(container);
        // Every slot change is written straight back into the injector stack.
        InjectorItem.load(injector, device.m_8020_(0));
    }

    @Override
    public boolean m_6875_(Player player) {
        // The menu stays open only while the held stack is still an injector.
        return injector.m_41720_() instanceof InjectorItem;
    }

    @Override
    public void m_6877_(Player player) {
        // The slot's final state is stored before super finishes closing the menu.
        InjectorItem.load(injector, device.m_8020_(0));
        super.m_6877_(player);
    }
}

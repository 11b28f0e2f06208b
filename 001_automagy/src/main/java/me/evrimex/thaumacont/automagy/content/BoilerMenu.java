/*
 * The boiler's menu: its fuel slot and the player's inventory, with the boiler itself for the
 * screen's gauges (null on a client that has no boiler at the position).
 */
package me.evrimex.thaumacont.automagy.content;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.Container;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;

public final class BoilerMenu extends DeviceMenu {
    public final BoilerBlockEntity tile;

    public BoilerMenu(int id, Inventory inventory, BoilerBlockEntity tile) {
        this(id, inventory, tile, tile);
    }

    private BoilerMenu(int id, Inventory inventory, BoilerBlockEntity tile, Container device) {
        super(Content.BOILER_MENU.get(), id, inventory, device);
        this.tile = tile;
    }

    public static BoilerMenu client(int id, Inventory inventory, FriendlyByteBuf data) {
        if (data == null) return new BoilerMenu(id, inventory, null, new SimpleContainer(1));
        int size = data.m_130242_();
        var found = inventory.f_35978_.m_9236_().m_7702_(data.m_130135_());
        return found instanceof BoilerBlockEntity boiler ? new BoilerMenu(id, inventory, boiler)
                : new BoilerMenu(id, inventory, null, new SimpleContainer(size));
    }
}

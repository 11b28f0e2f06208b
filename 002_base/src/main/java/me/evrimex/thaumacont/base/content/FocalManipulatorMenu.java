/*
 * The focal manipulator's menu: the focus slot above the player's inventory. Button n applies the
 * n-th upgrade offered for the focus's next rank, paid in experience levels (ArcaneDevices.Focal).
 */
package me.evrimex.thaumacont.base.content;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;

public class FocalManipulatorMenu extends DeviceSlotsMenu {
    private final ArcaneDevices.Focal focal;

    public FocalManipulatorMenu(int id, Inventory inventory, FriendlyByteBuf data) { this(id, inventory, data != null && inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()) instanceof ArcaneDevices.Focal found ? found : null); }
    public FocalManipulatorMenu(int id, Inventory inventory, ArcaneDevices.Focal focal) {
        super(TCArcane.FOCAL_MENU.get(), id, focal != null ? focal : new SimpleContainer(1));
        this.focal = focal;
        addDeviceSlot(0, 80, 40);
        addPlayerSlots(inventory, 84);
    }
    /** The rank the next upgrade fills, 0 when none. */
    public int nextRank() { return focal == null ? 0 : focal.nextRank(); }
    @Override public boolean m_6366_(Player player, int id) { return focal != null && focal.upgrade(player, id); }
}

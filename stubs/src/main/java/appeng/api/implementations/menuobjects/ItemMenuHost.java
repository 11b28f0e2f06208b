// Stand-in for AE2's ItemMenuHost: the item in a player's inventory that a menu is opened from; called members only.
package appeng.api.implementations.menuobjects;

import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.item.ItemStack;

public class ItemMenuHost {
    private final Player player;
    private final Integer slot;
    private final ItemStack itemStack;

    public ItemMenuHost(Player player, Integer slot, ItemStack itemStack) {
        this.player = player;
        this.slot = slot;
        this.itemStack = itemStack;
    }

    public Player getPlayer() { return player; }

    /** The inventory slot of the item, null when it is elsewhere. */
    public Integer getSlot() { return slot; }

    public ItemStack getItemStack() { return itemStack; }

    public boolean isClientSide() { return player.m_9236_().f_46443_; }

    /** The item is still where the menu was opened from. */
    public boolean stillValid() { return slot == null || player.m_150109_().m_8020_(slot) == itemStack; }

    /** Called as the menu sends its changes; false closes the menu. */
    public boolean onBroadcastChanges(AbstractContainerMenu menu) { return stillValid(); }
}

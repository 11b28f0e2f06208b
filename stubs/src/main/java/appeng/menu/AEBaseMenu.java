// Stand-in for AE2's AEBaseMenu: a menu over a host whose slots carry roles, with the player's inventory below; called members only.
package appeng.menu;

import java.util.ArrayList;
import java.util.IdentityHashMap;
import java.util.List;
import java.util.Map;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.MenuType;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public abstract class AEBaseMenu extends AbstractContainerMenu {
    private final Inventory playerInventory;
    private final Map<Slot, SlotSemantic> semantics = new IdentityHashMap<>();

    protected AEBaseMenu(MenuType<?> menuType, int id, Inventory playerInventory, Object host) {
        super(menuType, id);
        this.playerInventory = playerInventory;
    }

    public Inventory getPlayerInventory() { return playerInventory; }

    public boolean isClientSide() { return playerInventory.f_35978_.m_9236_().f_46443_; }

    public boolean isServerSide() { return !isClientSide(); }

    /** Adds the slot under that role. */
    protected Slot addSlot(Slot slot, SlotSemantic semantic) {
        m_38897_(slot);
        semantics.put(slot, semantic);
        return slot;
    }

    /** The slots of that role, in the order they were added. */
    public List<Slot> getSlots(SlotSemantic semantic) {
        List<Slot> slots = new ArrayList<>();
        for (Slot slot : f_38839_) if (semantics.get(slot) == semantic) slots.add(slot);
        return slots;
    }

    /** The player's main inventory and hotbar slots. */
    protected void createPlayerInventorySlots(Inventory inventory) {
        for (int i = 0; i < 36; i++) addSlot(new Slot(inventory, i, 0, 0), i < 9 ? SlotSemantics.PLAYER_HOTBAR : SlotSemantics.PLAYER_INVENTORY);
    }

    /** Sends changed slots and synced fields to the client. */
    protected final void standardDetectAndSendChanges() { super.m_38946_(); }

    @Override
    public boolean m_6875_(Player player) { return true; }

    /** Shift-click moves a stack between the player's side and the host's slots that take it. */
    @Override
    public ItemStack m_7648_(Player player, int index) {
        Slot from = f_38839_.get(index);
        if (!from.m_6657_()) return ItemStack.f_41583_;
        boolean playerSide = semantics.getOrDefault(from, SlotSemantics.PLAYER_INVENTORY).playerSide();
        ItemStack stack = from.m_7993_();
        for (Slot to : f_38839_) {
            if (to == from || semantics.getOrDefault(to, SlotSemantics.PLAYER_INVENTORY).playerSide() == playerSide || !to.m_5857_(stack)) continue;
            if (to.m_6657_()) continue;
            int moved = Math.min(stack.m_41613_(), to.m_5866_(stack));
            if (moved <= 0) continue;
            to.m_5852_(from.m_6201_(moved));
            return ItemStack.f_41583_;
        }
        return ItemStack.f_41583_;
    }
}

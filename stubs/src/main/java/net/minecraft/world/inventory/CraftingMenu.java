// Stand-in for Minecraft's CraftingMenu: the crafting table's 3x3 grid, its result and the player's slots; called members only.
package net.minecraft.world.inventory;

import net.minecraft.core.NonNullList;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;

public class CraftingMenu extends AbstractContainerMenu {
    private final CraftingContainer craftSlots = new TransientCraftingContainer(this, 3, 3);
    private final SimpleContainer resultSlots = new SimpleContainer(1);
    private final ContainerLevelAccess access;
    private final Player player;

    public CraftingMenu(int id, Inventory inventory) { this(id, inventory, ContainerLevelAccess.f_39287_); }

    /** Slot 0 is the result, 1 to 9 the grid, 10 to 36 the main slots, 37 to 45 the hotbar. */
    public CraftingMenu(int id, Inventory inventory, ContainerLevelAccess access) {
        super(null, id);
        this.access = access;
        this.player = inventory.f_35978_;
        m_38897_(new ResultSlot(player, craftSlots, resultSlots, 0, 124, 35) {
            @Override public void m_142406_(Player taker, ItemStack stack) { consumeGrid(); super.m_142406_(taker, stack); }
        });
        for (int r = 0; r < 3; r++) for (int c = 0; c < 3; c++) m_38897_(new Slot(craftSlots, c + r * 3, 30 + c * 18, 17 + r * 18));
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + (r + 1) * 9, 8 + c * 18, 84 + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 142));
    }

    private Level level() { return access.m_39299_((level, pos) -> level, player == null ? null : player.m_9236_()); }

    /** The recipe that the grid matches in the level's recipes, if any. */
    private java.util.Optional<CraftingRecipe> recipe() {
        Level level = level();
        return level == null ? java.util.Optional.empty() : level.m_7465_().m_44015_(RecipeType.f_44107_, craftSlots, level);
    }

    /** Any change to the grid recomputes the result. */
    @Override public void m_6199_(net.minecraft.world.Container container) {
        if (container == craftSlots) {
            Level level = level();
            resultSlots.m_6836_(0, recipe().map(r -> r.m_5874_(craftSlots, level.m_9598_())).orElse(ItemStack.f_41583_));
        }
        super.m_6199_(container);
    }

    /** Taking the result uses one of each grid item and leaves the recipe's remainders. */
    private void consumeGrid() {
        NonNullList<ItemStack> remaining = recipe().map(r -> r.m_7457_(craftSlots)).orElse(null);
        for (int i = 0; i < craftSlots.m_6643_(); i++) {
            ItemStack stack = craftSlots.m_8020_(i);
            if (!stack.m_41619_()) { stack.m_41774_(1); craftSlots.m_6836_(i, stack.m_41619_() ? ItemStack.f_41583_ : stack); }
            ItemStack rest = remaining == null || i >= remaining.size() ? ItemStack.f_41583_ : remaining.get(i);
            if (rest.m_41619_()) continue;
            if (craftSlots.m_8020_(i).m_41619_()) craftSlots.m_6836_(i, rest);
            else if (player != null && !player.m_150109_().m_36054_(rest)) player.m_36176_(rest, false);
        }
        m_6199_(craftSlots);
    }

    @Override public boolean m_6875_(Player user) { return true; }

    /** The result and the grid go to the player's slots; main slots go to the hotbar and back. */
    @Override public ItemStack m_7648_(Player user, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        boolean moved = index < 10 ? m_38903_(stack, 10, 46, true) : index < 37 ? m_38903_(stack, 37, 46, false) : m_38903_(stack, 10, 37, false);
        if (!moved) return ItemStack.f_41583_;
        if (index == 0) slot.m_142406_(user, copy);
        if (stack.m_41619_()) slot.m_269060_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }

    @Override public void m_6877_(Player user) { super.m_6877_(user); m_150411_(user, craftSlots); }
}

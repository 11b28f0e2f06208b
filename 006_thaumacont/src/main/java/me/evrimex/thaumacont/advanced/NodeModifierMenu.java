/*
 * The node modifier menu: the modifier's wand slot, then the player's inventory. Buttons 0, 1 and
 * 2 run the operations BRIGHTEN, CALM and ENLARGE on the node above (NodeModifierEntity.operate).
 */
package me.evrimex.thaumacont.advanced;

import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.MenuBlockEntities;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.item.ItemStack;

public class NodeModifierMenu extends AbstractContainerMenu {
    private final NodeModifierEntity modifier;

    /**
     * Client-side constructor: hands the buffer sent with the screen, the entity class, the node
     * modifier block and NodeModifierEntity::new to MenuBlockEntities.resolve to get the modifier
     * this menu works on.
     */
    public NodeModifierMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, MenuBlockEntities.resolve(inventory, data, NodeModifierEntity.class, AdvancedThaumaturgy.NODE_MODIFIER.get(), NodeModifierEntity::new));
    }
    public NodeModifierMenu(int id, Inventory inventory, NodeModifierEntity modifier) {
        super(AdvancedThaumaturgy.NODE_MENU.get(), id);
        this.modifier = modifier;
        // Menu slot 0 is the modifier's wand slot at x 80, y 20, and only CastingWandItem stacks
        // may be placed in it.
        m_38897_(new Slot(modifier.items, 0, 80, 20) { @Override public boolean m_5857_(ItemStack stack) { return stack.m_41720_() instanceof CastingWandItem; } });
        // Menu slots 1 to 27 are the main inventory: index c + r * 9 + 9, so row 0 column 0 is
        // index 9 and row 2 column 8 is index 35, in cells 18 pixels apart from y 84.
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 8 + c * 18, 84 + r * 18));
        // Menu slots 28 to 36 are the hotbar, inventory indices 0 to 8, on one row at y 142.
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 8 + c * 18, 142));
    }

    @Override public boolean m_6366_(Player player, int button) {
        // The id is checked against the number of Operation values before indexing, so ids 0, 1
        // and 2 pick BRIGHTEN, CALM and ENLARGE by ordinal and any other id returns false without
        // calling operate; reordering the enum rebinds the buttons.
        return button >= 0 && button < NodeOperationCosts.Operation.values().length && modifier.operate(NodeOperationCosts.Operation.values()[button], player);
    }
    @Override public boolean m_6875_(Player player) { return !modifier.m_58901_(); }
    /**
     * Returns an empty stack for every index, so nothing moves through this method.
     */
    @Override public ItemStack m_7648_(Player player, int index) { return ItemStack.f_41583_; }
}

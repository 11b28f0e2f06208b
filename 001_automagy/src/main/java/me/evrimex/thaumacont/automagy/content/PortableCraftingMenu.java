/*
 * Arcane crafting on the go, opened by casting the crafting focus: a 3x3 grid and a result slot,
 * paid in vis from the wand in the hotbar slot it was cast from (ownerSlot). The six primal costs
 * of the recipe in the grid are shown, each marked affordable or not; when the wand cannot pay,
 * the result is only previewed. A staff cannot channel the craft. Plain crafting recipes need no
 * vis. The grid's items go back to the player when the menu closes.
 */
package me.evrimex.thaumacont.automagy.content;

import java.util.Map;
import java.util.Optional;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;
import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.base.content.ArcaneWorkbenchMenu;
import me.evrimex.thaumacont.base.content.CastingWandItem;
import me.evrimex.thaumacont.base.content.TCArcane;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.entity.player.Inventory;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.inventory.AbstractContainerMenu;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.inventory.Slot;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeType;

/**
 * Slot indices are fixed by the order the constructor adds them: 0 is the result, 1 to 9 the grid,
 * 10 to 36 the main inventory and 37 to 45 the hotbar, and the ranges in m_7648_ depend on that
 * order.
 */
public final class PortableCraftingMenu extends AbstractContainerMenu {
    /**
     * The order of these names sets the index used by displayedCost, affordable and the costs and
     * affordable arrays, and refresh resolves each name through the aspect catalog's require.
     */
    public static final String[] PRIMALS = {"aer", "ignis", "aqua", "terra", "ordo", "perditio"};

    private final Player player;
    private final int ownerSlot;
    /**
     * Overriding the change callback makes every edit that goes through this container recompute
     * the recipe, costs and result.
     */
    private final SimpleContainer grid = new SimpleContainer(9) {
        @Override
        public void m_6596_() {
            super.m_6596_();
            // Edits that bypass the callback, such as take shrinking stacks in place, must call
            // refresh themselves.
            refresh();
        }
    };
    /**
     * Only refresh writes this slot, and the result slot refuses placed items.
     */
    private final SimpleContainer result = new SimpleContainer(1);
    private final int[] costs = new int[PRIMALS.length];
    private final boolean[] affordable = new boolean[PRIMALS.length];
    private ItemStack unavailable = ItemStack.f_41583_;
    /**
     * Null means the grid matches nothing that may be taken, so take does nothing.
     */
    private Recipe<CraftingContainer> current;

    public PortableCraftingMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        // Reads the owner slot index from the opening packet, or uses the selected hotbar slot
        // when there is no buffer.
        this(id, inventory, data == null ? inventory.f_35977_ : data.m_130242_());
    }

    public PortableCraftingMenu(int id, Inventory inventory, int ownerSlot) {
        super(Content.PORTABLE_CRAFTING_MENU.get(), id);
        this.player = inventory.f_35978_;
        this.ownerSlot = ownerSlot;
        m_38897_(new Slot(result, 0, 160, 35) {
            @Override
            public boolean m_5857_(ItemStack stack) {
                return false;
            }

            @Override
            public void m_142406_(Player taker, ItemStack stack) {
                // Taking the result runs take, which charges the wand and uses up the grid.
                take(taker);
            }
        });
        // Grid slot i is at column i % 3 and row i / 3, 24 px apart; for example i = 5 sits at
        // (88, 40).
        for (int i = 0; i < 9; i++) m_38897_(new Slot(grid, i, 40 + i % 3 * 24, 16 + i / 3 * 24));
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 16 + c * 18, 124 + r * 18));
        // The hotbar slot holding the casting wand cannot be picked up, so the wand that pays
        // stays in place while the menu is open.
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 16 + c * 18, 182) {
            @Override
            public boolean m_8010_(Player viewer) {
                return m_150661_() != PortableCraftingMenu.this.ownerSlot;
            }
        });
    }

    public int ownerSlot() {
        return ownerSlot;
    }

    /** Whole vis of PRIMALS[index] the recipe in the grid costs; 0 without an arcane recipe. */
    public int displayedCost(int index) {
        return costs[index];
    }

    public boolean affordable(int index) {
        return affordable[index];
    }

    /** The arcane result the wand cannot pay for, or the empty stack. */
    public ItemStack unavailablePreview() {
        return unavailable;
    }

    public boolean usingStaff() {
        return wand().m_41720_() instanceof CastingWandItem item && item.isStaff(wand());
    }

    /**
     * Read fresh from the inventory on each call, so costs and payment always use whatever sits in
     * ownerSlot now.
     */
    private ItemStack wand() {
        return player.m_150109_().m_8020_(ownerSlot);
    }

    private CraftingContainer crafting() {
        TransientCraftingContainer crafting = new TransientCraftingContainer(this, 3, 3);
        for (int i = 0; i < 9; i++) crafting.m_6836_(i, grid.m_8020_(i));
        return crafting;
    }

    private boolean knows(ArcaneRecipe recipe, CraftingContainer crafting) {
        // On the client every matching arcane recipe counts as known; on the server every required
        // research key must be complete, and a recipe with no keys passes.
        return !(player instanceof ServerPlayer server) || recipe.requiredResearch(crafting).stream()
                .allMatch(key -> ThaumaContinuumApiHelper.isResearchComplete(server, key));
    }

    /** Works out the recipe, its costs and what the wand can pay for the grid as it stands. */
    void refresh() {
        current = null;
        unavailable = ItemStack.f_41583_;
        java.util.Arrays.fill(costs, 0);
        java.util.Arrays.fill(affordable, false);
        ItemStack shown = ItemStack.f_41583_;
        var level = player.m_9236_();
        CraftingContainer crafting = crafting();
        // The first matching known arcane recipe wins; a plain crafting recipe is tried only when
        // there is none.
        Optional<ArcaneRecipe> arcane = level.m_7465_().m_44013_(TCArcane.RECIPE_TYPE.get()).stream()
                .filter(r -> r.m_5818_(crafting, level) && knows(r, crafting)).findFirst();
        if (arcane.isPresent()) {
            Map<Aspect, Integer> cost = arcane.get().visCost(crafting);
            ItemStack wand = wand();
            for (int i = 0; i < PRIMALS.length; i++) {
                Aspect aspect = TCAspects.catalog().require(PRIMALS[i]);
                // A primal the recipe does not list costs 0.
                costs[i] = cost.getOrDefault(aspect, 0);
                affordable[i] = wand.m_41720_() instanceof CastingWandItem item
                        && item.vis(wand, aspect) >= item.cost(wand, player, aspect, costs[i], true, true);
            }
            ItemStack made = arcane.get().m_5874_(crafting, level.m_9598_());
            // A staff never pays, even when its vis would be enough, so the result is only
            // previewed; this call passes false as its last argument, while take passes true when
            // it charges.
            if (!usingStaff() && wand.m_41720_() instanceof CastingWandItem item
                    && item.consumeForPlayer(wand, player, cost, true, true, false)) {
                current = arcane.get();
                shown = made;
            } else {
                unavailable = made;
            }
        } else {
            Optional<CraftingRecipe> plain = level.m_7465_().m_44015_(RecipeType.f_44107_, crafting, level);
            if (plain.isPresent()) {
                current = plain.get();
                shown = current.m_5874_(crafting, level.m_9598_());
            }
        }
        // Written straight into the item list so that no change callback fires from here.
        result.f_19147_.set(0, shown);
    }

    private void take(Player taker) {
        if (current == null) return;
        CraftingContainer crafting = crafting();
        // The output is built again before any stack shrinks, because preservesIngredient checks
        // it against each grid slot.
        ItemStack made = current.m_5874_(crafting, taker.m_9236_().m_9598_());
        if (current instanceof ArcaneRecipe arcane && wand().m_41720_() instanceof CastingWandItem item)
            item.consumeForPlayer(wand(), taker, arcane.visCost(crafting), true, true, true);
        var remainders = current.m_7457_(crafting);
        for (int i = 0; i < 9; i++) {
            ItemStack here = grid.m_8020_(i);
            // Each filled slot loses one item unless an arcane recipe keeps that ingredient.
            if (!here.m_41619_() && !(current instanceof ArcaneRecipe && ArcaneWorkbenchMenu.preservesIngredient(made, i, here)))
                here.m_41774_(1);
            ItemStack left = remainders.get(i);
            if (left.m_41619_()) continue;
            // A remainder fills its slot if that slot is now empty; otherwise it goes to the
            // inventory, or is dropped when the inventory has no room.
            if (grid.m_8020_(i).m_41619_()) grid.f_19147_.set(i, left);
            else if (!taker.m_150109_().m_36054_(left)) taker.m_36176_(left, false);
        }
        // The stacks above changed in place without firing the callback, so the recipe is worked
        // out again here.
        refresh();
    }

    @Override
    public boolean m_6875_(Player viewer) {
        // The menu stays open only while ownerSlot still holds a casting wand.
        return wand().m_41720_() instanceof CastingWandItem;
    }

    @Override
    public ItemStack m_7648_(Player viewer, int index) {
        Slot slot = f_38839_.get(index);
        // Returns empty for an empty slot and for the locked wand slot.
        if (!slot.m_6657_() || !slot.m_8010_(viewer)) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        // Shift-clicking the result sends it to slots 10 to 45 from the end, then clears the
        // result and calls the take handler so the craft is paid for.
        if (index == 0) {
            if (!m_38903_(stack, 10, 46, true)) return ItemStack.f_41583_;
            slot.m_5852_(ItemStack.f_41583_);
            slot.m_142406_(viewer, copy);
            return copy;
        }
        // Grid items go to the inventory, and inventory items go into the grid slots 1 to 9.
        if (index < 10 ? !m_38903_(stack, 10, 46, false) : !m_38903_(stack, 1, 10, false)) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }

    @Override
    public void m_6877_(Player viewer) {
        super.m_6877_(viewer);
        // Gives the grid's items back to the player so they are not lost.
        m_150411_(viewer, grid);
    }
}

/*
 * The arcane workbench menu. Slot 0 shows the result, slots 1 to 9 are the table's grid, slot 10
 * the wand, then the player's inventory. An arcane recipe whose research the player knows and
 * whose vis the wand holds takes priority; when an arcane recipe matches but cannot be paid, the
 * result stays empty rather than falling back to ordinary crafting, which applies otherwise.
 * Taking the result pays the vis (arcane only), uses one of each ingredient and leaves the
 * remainders in the grid.
 */
package me.evrimex.thaumacont.base.content;

import java.util.List;
import java.util.Optional;

import net.minecraft.core.NonNullList;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.world.Container;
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
import net.minecraft.world.level.Level;

import me.evrimex.thaumacont.base.api.ThaumaContinuumApiHelper;

public class ArcaneWorkbenchMenu extends AbstractContainerMenu {
    private final ArcaneWorkbenchBlockEntity table;
    private final Player player;
    private final SimpleContainer result = new SimpleContainer(1);
    private Recipe<CraftingContainer> current;

    public ArcaneWorkbenchMenu(int id, Inventory inventory, FriendlyByteBuf data) {
        this(id, inventory, data != null && inventory.f_35978_.m_9236_().m_7702_(data.m_130135_()) instanceof ArcaneWorkbenchBlockEntity found ? found : null);
    }
    public ArcaneWorkbenchMenu(int id, Inventory inventory, ArcaneWorkbenchBlockEntity table) {
        super(TCArcane.MENU.get(), id);
        this.table = table;
        this.player = inventory.f_35978_;
        Container grid = table != null ? table : new SimpleContainer(11);
        m_38897_(new Slot(result, 0, 160, 64) {
            @Override public boolean m_5857_(ItemStack stack) { return false; }
            @Override public void m_142406_(Player taker, ItemStack stack) { take(taker, stack); }
        });
        for (int i = 0; i < 9; i++) m_38897_(new Slot(grid, i, 40 + i % 3 * 24, 40 + i / 3 * 24) { @Override public void m_6654_() { super.m_6654_(); refresh(); } });
        m_38897_(new Slot(grid, ArcaneWorkbenchBlockEntity.WAND, 160, 24) {
            @Override public boolean m_5857_(ItemStack stack) { return stack.m_41720_() instanceof CastingWandItem; }
            @Override public int m_6641_() { return 1; }
            @Override public void m_6654_() { super.m_6654_(); refresh(); }
        });
        for (int r = 0; r < 3; r++) for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c + r * 9 + 9, 16 + c * 18, 151 + r * 18));
        for (int c = 0; c < 9; c++) m_38897_(new Slot(inventory, c, 16 + c * 18, 209));
        refresh();
    }

    public ArcaneWorkbenchBlockEntity table() { return table; }

    private CraftingContainer grid() {
        NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);
        if (table != null) for (int i = 0; i < 9; i++) items.set(i, table.m_8020_(i));
        return new TransientCraftingContainer(this, 3, 3, items);
    }
    private boolean knows(List<String> research) {
        return research.stream().allMatch(key -> player instanceof ServerPlayer server ? ThaumaContinuumApiHelper.isResearchComplete(server, key) : true);
    }

    /** Works out the result for the grid as it now stands. */
    public void refresh() {
        current = null;
        ItemStack shown = ItemStack.f_41583_;
        if (table != null) {
            Level level = player.m_9236_();
            CraftingContainer grid = grid();
            List<ArcaneRecipe> arcane = level.m_7465_().m_44013_(TCArcane.RECIPE_TYPE.get()).stream().filter(r -> r.m_5818_(grid, level)).toList();
            ItemStack wand = table.m_8020_(ArcaneWorkbenchBlockEntity.WAND);
            Optional<ArcaneRecipe> payable = arcane.stream().filter(r -> knows(r.requiredResearch(grid)) && wand.m_41720_() instanceof CastingWandItem item
                    && item.consumeForPlayer(wand, player, r.visCost(grid), true, true, false)).findFirst();
            if (payable.isPresent()) { current = payable.get(); shown = current.m_5874_(grid, level.m_9598_()); }
            else if (arcane.isEmpty()) {
                Optional<CraftingRecipe> plain = level.m_7465_().m_44015_(RecipeType.f_44107_, grid, level);
                if (plain.isPresent()) { current = plain.get(); shown = current.m_5874_(grid, level.m_9598_()); }
            }
        }
        result.m_6836_(0, shown);
    }

    /** Pays for and uses up the ingredients of the result just taken. */
    private void take(Player taker, ItemStack made) {
        if (current == null || table == null) return;
        CraftingContainer grid = grid();
        if (current instanceof ArcaneRecipe arcane) {
            ItemStack wand = table.m_8020_(ArcaneWorkbenchBlockEntity.WAND);
            if (wand.m_41720_() instanceof CastingWandItem item) item.consumeForPlayer(wand, taker, arcane.visCost(grid), true, true, true);
        }
        var remainders = current.m_7457_(grid);
        for (int i = 0; i < 9; i++) {
            ItemStack here = table.m_8020_(i);
            if (!here.m_41619_() && !(current instanceof ArcaneRecipe && preservesIngredient(made, i, here))) { here.m_41774_(1); table.m_6836_(i, here.m_41619_() ? ItemStack.f_41583_ : here); }
            ItemStack left = remainders.get(i);
            if (left.m_41619_()) continue;
            if (table.m_8020_(i).m_41619_()) table.m_6836_(i, left);
            else if (!taker.m_150109_().m_36054_(left)) taker.m_36176_(left, false);
        }
        table.m_6596_();
        refresh();
    }

    /**
     * Whether the arcane craft keeps the ingredient in that slot: an item that comes out as the
     * result itself (an upgraded wand, say) is not used up a second time.
     */
    public static boolean preservesIngredient(ItemStack result, int slot, ItemStack ingredient) {
        return !result.m_41619_() && !ingredient.m_41619_() && ingredient.m_41720_() instanceof CastingWandItem && result.m_41720_() == ingredient.m_41720_();
    }

    @Override public boolean m_6875_(Player viewer) { return table == null || table.m_6542_(viewer); }
    /** Result and grid go to the inventory, inventory to the grid. */
    @Override public ItemStack m_7648_(Player viewer, int index) {
        Slot slot = f_38839_.get(index);
        if (!slot.m_6657_()) return ItemStack.f_41583_;
        ItemStack stack = slot.m_7993_(), copy = stack.m_41777_();
        if (index == 0) {
            if (!m_38903_(stack, 11, 47, true)) return ItemStack.f_41583_;
            slot.m_142406_(viewer, copy);
            slot.m_5852_(ItemStack.f_41583_);
            refresh();
            return copy;
        }
        boolean moved = index < 11 ? m_38903_(stack, 11, 47, false) : stack.m_41720_() instanceof CastingWandItem ? m_38903_(stack, 10, 11, false) : m_38903_(stack, 1, 10, false);
        if (!moved) return ItemStack.f_41583_;
        if (stack.m_41619_()) slot.m_5852_(ItemStack.f_41583_); else slot.m_6654_();
        return copy;
    }
}

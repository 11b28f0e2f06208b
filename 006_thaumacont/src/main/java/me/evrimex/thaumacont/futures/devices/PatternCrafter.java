/*
 * The arcane pattern crafter: once a second, unless powered, it takes one kind of item from the
 * container above, lays it out on a 3x3 grid in the block's pattern, and when that grid is a
 * crafting recipe it puts the result (and any remaining items) into the container below. The
 * ingredients are only taken when each output fits below; anything that then does not fit is dropped.
 */
package me.evrimex.thaumacont.futures.devices;

import java.util.List;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.core.NonNullList;
import net.minecraft.world.inventory.TransientCraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.state.BlockState;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

public class PatternCrafter extends SyncedDevice {
    /** The grid cells each pattern fills, numbered row by row from the top left. */
    public enum Pattern {
        SINGLE(4), PAIR(3, 4), COLUMN(1, 4), TWO_BY_TWO(0, 1, 3, 4), RING(0, 1, 2, 3, 5, 6, 7, 8), FULL(0, 1, 2, 3, 4, 5, 6, 7, 8);

        final int[] cells;

        Pattern(int... cells) {
            this.cells = cells;
        }
    }

    public PatternCrafter(BlockPos pos, BlockState state) {
        super(Devices.CRAFTER_TILE.get(), pos, state);
    }

    public void tick() {
        if (f_58857_ == null || f_58857_.m_46467_() % 20L != 0L || f_58857_.m_276867_(f_58858_)) return;
        IItemHandler input = handler(f_58858_.m_7494_(), Direction.DOWN);
        IItemHandler output = handler(f_58858_.m_7495_(), Direction.UP);
        if (input == null || output == null) return;
        Pattern pattern = Pattern.values()[m_58900_().m_61143_(PatternCrafterBlock.PATTERN)];
        for (int slot = 0; slot < input.getSlots(); slot++) {
            ItemStack stack = input.getStackInSlot(slot);
            if (stack.m_41613_() < pattern.cells.length) continue;
            if (craft(input, slot, stack, pattern, output)) return;
        }
    }

    private boolean craft(IItemHandler input, int slot, ItemStack stack, Pattern pattern, IItemHandler output) {
        NonNullList<ItemStack> items = NonNullList.m_122780_(9, ItemStack.f_41583_);
        for (int cell : pattern.cells) items.set(cell, stack.m_255036_(1));
        var grid = new TransientCraftingContainer(null, 3, 3, items);
        var recipe = f_58857_.m_7465_().m_44015_(RecipeType.f_44107_, grid, f_58857_);
        if (recipe.isEmpty()) return false;
        ItemStack result = recipe.get().m_5874_(grid, f_58857_.m_9598_());
        NonNullList<ItemStack> remaining = recipe.get().m_7457_(grid);
        List<ItemStack> outputs = new java.util.ArrayList<>();
        outputs.add(result);
        remaining.forEach(r -> { if (!r.m_41619_()) outputs.add(r); });
        for (ItemStack out : outputs)
            if (!ItemHandlerHelper.insertItem(output, out.m_41777_(), true).m_41619_()) return false;
        input.extractItem(slot, pattern.cells.length, false);
        for (ItemStack out : outputs) {
            ItemStack left = ItemHandlerHelper.insertItem(output, out, false);
            if (!left.m_41619_()) Block.m_49840_(f_58857_, f_58858_, left);
        }
        sync();
        return true;
    }

    private IItemHandler handler(BlockPos pos, Direction face) {
        var entity = f_58857_.m_7702_(pos);
        return entity == null ? null : entity.getCapability(ForgeCapabilities.ITEM_HANDLER, face).resolve().orElse(null);
    }
}

// Stand-in for Forge's FluidUtil: moving fluid between item containers and fluid handlers; called members only.
package net.minecraftforge.fluids;

import java.util.Optional;
import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.InteractionHand;
import net.minecraft.world.entity.player.Player;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.Level;
import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandler.FluidAction;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.IItemHandler;
import net.minecraftforge.items.ItemHandlerHelper;

public class FluidUtil {
    /** The fluid handler of a single item of the stack, water and lava buckets included. */
    public static LazyOptional<IFluidHandlerItem> getFluidHandler(ItemStack stack) {
        ItemStack one = ItemHandlerHelper.copyStackWithSize(stack, 1);
        if (one.m_41619_()) return LazyOptional.empty();
        if (one.m_150930_(Items.f_42447_) || one.m_150930_(Items.f_42448_) || one.m_150930_(Items.f_42446_)) return LazyOptional.of(() -> new Bucket(one));
        return one.getCapability(ForgeCapabilities.FLUID_HANDLER_ITEM, null);
    }
    public static Optional<IFluidHandler> getFluidHandler(Level level, BlockPos pos, Direction side) {
        BlockEntity be = level.m_7702_(pos);
        return be == null ? Optional.empty() : be.getCapability(ForgeCapabilities.FLUID_HANDLER, side).resolve();
    }
    public static ItemStack getFilledBucket(FluidStack fluid) {
        if (fluid.getFluid() == Fluids.f_76193_) return new ItemStack(Items.f_42447_);
        if (fluid.getFluid() == Fluids.f_76195_) return new ItemStack(Items.f_42448_);
        return new ItemStack(fluid.getFluid().m_6859_());
    }
    /** Moves up to maxAmount from source to destination, as one step. */
    public static FluidStack tryFluidTransfer(IFluidHandler destination, IFluidHandler source, int maxAmount, boolean doTransfer) {
        FluidStack drainable = source.drain(maxAmount, FluidAction.SIMULATE);
        if (drainable.isEmpty()) return FluidStack.EMPTY;
        int fillable = destination.fill(drainable, FluidAction.SIMULATE);
        if (fillable <= 0) return FluidStack.EMPTY;
        FluidStack drained = source.drain(new FluidStack(drainable, fillable), doTransfer ? FluidAction.EXECUTE : FluidAction.SIMULATE);
        if (drained.isEmpty()) return FluidStack.EMPTY;
        if (doTransfer) drained.setAmount(destination.fill(drained, FluidAction.EXECUTE));
        return drained;
    }
    /**
     * The player is ignored here. Forge's version plays the fluid's bucket-empty sound for the
     * player when it really drains.
     */
    public static FluidActionResult tryEmptyContainer(ItemStack container, IFluidHandler destination, int maxAmount, Player player, boolean doDrain) {
        return getFluidHandler(container).map(handler -> {
            FluidStack moved = tryFluidTransfer(destination, handler, maxAmount, doDrain);
            return moved.isEmpty() ? FluidActionResult.FAILURE : new FluidActionResult(handler.getContainer());
        }).orElse(FluidActionResult.FAILURE);
    }
    /**
     * The player is ignored here too, so no bucket-fill sound plays as it does in Forge.
     */
    public static FluidActionResult tryFillContainer(ItemStack container, IFluidHandler source, int maxAmount, Player player, boolean doFill) {
        return getFluidHandler(container).map(handler -> {
            FluidStack moved = tryFluidTransfer(handler, source, maxAmount, doFill);
            return moved.isEmpty() ? FluidActionResult.FAILURE : new FluidActionResult(handler.getContainer());
        }).orElse(FluidActionResult.FAILURE);
    }
    /** Empties one item of the stack; the emptied container goes to the inventory (or is dropped), the rest of the stack is the result. */
    public static FluidActionResult tryEmptyContainerAndStow(ItemStack container, IFluidHandler destination, IItemHandler inventory, int maxAmount, Player player, boolean doDrain) {
        if (container.m_41619_()) return FluidActionResult.FAILURE;
        if (player != null && player.m_150110_().f_35937_) { FluidActionResult r = tryEmptyContainer(container, destination, maxAmount, player, doDrain); return r.isSuccess() ? new FluidActionResult(container) : r; }
        if (container.m_41613_() == 1) return tryEmptyContainer(container, destination, maxAmount, player, doDrain);
        FluidActionResult r = tryEmptyContainer(container, destination, maxAmount, player, false);
        if (!r.isSuccess()) return r;
        if (ItemHandlerHelper.insertItemStacked(inventory, r.getResult(), true).m_41619_() || player != null) {
            FluidActionResult done = tryEmptyContainer(container, destination, maxAmount, player, doDrain);
            if (doDrain) { ItemStack left = ItemHandlerHelper.insertItemStacked(inventory, done.getResult(), false); if (!left.m_41619_() && player != null) ItemHandlerHelper.giveItemToPlayer(player, left); }
            ItemStack rest = container.m_41777_(); rest.m_41774_(1);
            return new FluidActionResult(rest);
        }
        return FluidActionResult.FAILURE;
    }
    public static FluidActionResult tryFillContainerAndStow(ItemStack container, IFluidHandler source, IItemHandler inventory, int maxAmount, Player player, boolean doFill) {
        if (container.m_41619_()) return FluidActionResult.FAILURE;
        if (player != null && player.m_150110_().f_35937_) { FluidActionResult r = tryFillContainer(container, source, maxAmount, player, doFill); if (r.isSuccess() && doFill) ItemHandlerHelper.giveItemToPlayer(player, r.getResult()); return r.isSuccess() ? new FluidActionResult(container) : r; }
        if (container.m_41613_() == 1) return tryFillContainer(container, source, maxAmount, player, doFill);
        FluidActionResult r = tryFillContainer(container, source, maxAmount, player, false);
        if (!r.isSuccess()) return r;
        // Unlike the emptying path above and Forge's version, nothing first checks by simulation
        // that the inventory can take the filled container when there is no player.
        FluidActionResult done = tryFillContainer(container, source, maxAmount, player, doFill);
        if (doFill) { ItemStack left = ItemHandlerHelper.insertItemStacked(inventory, done.getResult(), false); if (!left.m_41619_() && player != null) ItemHandlerHelper.giveItemToPlayer(player, left); }
        ItemStack rest = container.m_41777_(); rest.m_41774_(1);
        return new FluidActionResult(rest);
    }
    /** Fills the held container from the block's tank, or empties it into the tank. */
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, Level level, BlockPos pos, Direction side) {
        return getFluidHandler(level, pos, side).map(handler -> interactWithFluidHandler(player, hand, handler)).orElse(false);
    }
    public static boolean interactWithFluidHandler(Player player, InteractionHand hand, IFluidHandler handler) {
        ItemStack held = player.m_21120_(hand);
        if (held.m_41619_()) return false;
        IItemHandler inventory = new net.minecraftforge.items.wrapper.PlayerMainInvWrapper(player.m_150109_());
        FluidActionResult r = tryFillContainerAndStow(held, handler, inventory, Integer.MAX_VALUE, player, true);
        if (!r.isSuccess()) r = tryEmptyContainerAndStow(held, handler, inventory, Integer.MAX_VALUE, player, true);
        if (r.isSuccess()) { player.m_21008_(hand, r.getResult()); return true; }
        return false;
    }

    /** A vanilla bucket's fluid handler: full or empty, one bucket. */
    private static final class Bucket implements IFluidHandlerItem {
        private ItemStack container;
        Bucket(ItemStack container) { this.container = container; }
        private FluidStack held() { return container.m_150930_(Items.f_42447_) ? new FluidStack(Fluids.f_76193_, 1000) : container.m_150930_(Items.f_42448_) ? new FluidStack(Fluids.f_76195_, 1000) : FluidStack.EMPTY; }
        @Override public ItemStack getContainer() { return container; }
        @Override public int getTanks() { return 1; }
        @Override public FluidStack getFluidInTank(int tank) { return held(); }
        @Override public int getTankCapacity(int tank) { return 1000; }
        @Override public boolean isFluidValid(int tank, FluidStack stack) { return stack.getFluid() == Fluids.f_76193_ || stack.getFluid() == Fluids.f_76195_; }
        @Override public int fill(FluidStack resource, FluidAction action) {
            // An empty bucket takes only water or lava here. Forge gives vanilla buckets a
            // FluidBucketWrapper, which fills with any fluid that has a filled bucket item.
            if (!container.m_150930_(Items.f_42446_) || resource.getAmount() < 1000 || !isFluidValid(0, resource)) return 0;
            if (action.execute()) container = getFilledBucket(resource);
            return 1000;
        }
        @Override public FluidStack drain(FluidStack resource, FluidAction action) { FluidStack h = held(); return !h.isEmpty() && h.isFluidEqual(resource) ? drain(resource.getAmount(), action) : FluidStack.EMPTY; }
        @Override public FluidStack drain(int max, FluidAction action) {
            FluidStack h = held(); if (h.isEmpty() || max < 1000) return FluidStack.EMPTY;
            if (action.execute()) container = new ItemStack(Items.f_42446_);
            return h;
        }
    }
}

// Stand-in for Forge's FluidTank: one tank of a capacity that takes the fluids its validator allows; called members only.
package net.minecraftforge.fluids.capability.templates;

import java.util.function.Predicate;

import net.minecraft.nbt.CompoundTag;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandler;

public class FluidTank implements IFluidHandler {
    protected final Predicate<FluidStack> validator;
    protected FluidStack fluid = FluidStack.EMPTY;
    protected int capacity;

    public FluidTank(int capacity, Predicate<FluidStack> validator) { this.capacity = capacity; this.validator = validator; }
    public FluidStack getFluid() { return fluid; }
    public void setFluid(FluidStack stack) { fluid = stack; }
    public int getFluidAmount() { return fluid.getAmount(); }
    public int getCapacity() { return capacity; }
    public FluidTank setCapacity(int capacity) { this.capacity = capacity; return this; }
    public boolean isEmpty() { return fluid.isEmpty(); }
    public FluidTank readFromNBT(CompoundTag nbt) { fluid = FluidStack.loadFluidStackFromNBT(nbt); return this; }
    public CompoundTag writeToNBT(CompoundTag nbt) { fluid.writeToNBT(nbt); return nbt; }
    @Override public int getTanks() { return 1; }
    @Override public FluidStack getFluidInTank(int tank) { return fluid; }
    @Override public int getTankCapacity(int tank) { return capacity; }
    @Override public boolean isFluidValid(int tank, FluidStack stack) { return validator.test(stack); }
    @Override public int fill(FluidStack resource, FluidAction action) {
        if (resource.isEmpty() || !validator.test(resource) || !fluid.isEmpty() && !fluid.isFluidEqual(resource)) return 0;
        int filled = Math.min(capacity - fluid.getAmount(), resource.getAmount());
        if (action.execute() && filled > 0) {
            if (fluid.isEmpty()) fluid = new FluidStack(resource, filled); else fluid.grow(filled);
            onContentsChanged();
        }
        return filled;
    }
    @Override public FluidStack drain(FluidStack resource, FluidAction action) {
        return resource.isEmpty() || !resource.isFluidEqual(fluid) ? FluidStack.EMPTY : drain(resource.getAmount(), action);
    }
    @Override public FluidStack drain(int maxDrain, FluidAction action) {
        int drained = Math.min(maxDrain, fluid.getAmount());
        if (drained <= 0) return FluidStack.EMPTY;
        FluidStack out = new FluidStack(fluid, drained);
        if (action.execute()) { fluid.shrink(drained); if (fluid.getAmount() <= 0) fluid = FluidStack.EMPTY; onContentsChanged(); }
        return out;
    }
    protected void onContentsChanged() {}
}

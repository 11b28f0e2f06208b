// Stand-in for Forge's FluidBucketWrapper: the fluid handler of a mod bucket item; called members only.
package net.minecraftforge.fluids.capability.wrappers;

import net.minecraft.core.Direction;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.FluidUtil;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public class FluidBucketWrapper implements IFluidHandlerItem, ICapabilityProvider {
    private final LazyOptional<IFluidHandlerItem> holder = LazyOptional.of(() -> this);
    protected ItemStack container;
    public FluidBucketWrapper(ItemStack container) { this.container = container; }
    @Override public ItemStack getContainer() { return container; }
    public FluidStack getFluid() { return container.m_41720_() instanceof BucketItem bucket && bucket.getFluid() != Fluids.f_76191_ ? new FluidStack(bucket.getFluid(), 1000) : FluidStack.EMPTY; }
    protected void setFluid(FluidStack fluid) { container = fluid.isEmpty() ? new ItemStack(Items.f_42446_) : FluidUtil.getFilledBucket(fluid); }
    @Override public int getTanks() { return 1; }
    @Override public FluidStack getFluidInTank(int tank) { return getFluid(); }
    @Override public int getTankCapacity(int tank) { return 1000; }
    @Override public boolean isFluidValid(int tank, FluidStack stack) { return true; }
    @Override public int fill(FluidStack resource, FluidAction action) {
        // Any fluid of at least 1000 is accepted here, whereas Forge's wrapper also refuses a
        // fluid that has no filled bucket item.
        if (container.m_41613_() != 1 || resource.getAmount() < 1000 || !getFluid().isEmpty() || !container.m_150930_(Items.f_42446_)) return 0;
        if (action.execute()) setFluid(resource);
        return 1000;
    }
    @Override public FluidStack drain(FluidStack resource, FluidAction action) { FluidStack f = getFluid(); return !f.isEmpty() && f.isFluidEqual(resource) ? drain(resource.getAmount(), action) : FluidStack.EMPTY; }
    @Override public FluidStack drain(int maxDrain, FluidAction action) {
        if (container.m_41613_() != 1 || maxDrain < 1000) return FluidStack.EMPTY;
        FluidStack f = getFluid(); if (f.isEmpty()) return FluidStack.EMPTY;
        if (action.execute()) setFluid(FluidStack.EMPTY);
        return f;
    }
    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return ForgeCapabilities.FLUID_HANDLER_ITEM.orEmpty(cap, holder); }
}

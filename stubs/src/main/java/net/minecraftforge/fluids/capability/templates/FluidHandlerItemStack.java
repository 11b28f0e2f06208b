// Stand-in for Forge's FluidHandlerItemStack: one tank kept in an item stack's tag; called members only.
package net.minecraftforge.fluids.capability.templates;

import net.minecraft.core.Direction;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.capabilities.Capability;
import net.minecraftforge.common.capabilities.ForgeCapabilities;
import net.minecraftforge.common.capabilities.ICapabilityProvider;
import net.minecraftforge.common.util.LazyOptional;
import net.minecraftforge.fluids.FluidStack;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;

public class FluidHandlerItemStack implements IFluidHandlerItem, ICapabilityProvider {
    public static final String FLUID_NBT_KEY = "Fluid";
    private final LazyOptional<IFluidHandlerItem> holder = LazyOptional.of(() -> this);
    protected ItemStack container; protected int capacity;
    public FluidHandlerItemStack(ItemStack container, int capacity) { this.container = container; this.capacity = capacity; }
    @Override public ItemStack getContainer() { return container; }
    public FluidStack getFluid() { CompoundTag tag = container.m_41783_(); return tag == null || !tag.m_128441_(FLUID_NBT_KEY) ? FluidStack.EMPTY : FluidStack.loadFluidStackFromNBT(tag.m_128469_(FLUID_NBT_KEY)); }
    protected void setFluid(FluidStack fluid) { container.m_41784_().m_128365_(FLUID_NBT_KEY, fluid.writeToNBT(new CompoundTag())); }
    /**
     * Removing the key leaves an empty tag on the stack here. Forge calls ItemStack.removeTagKey,
     * which also clears the tag to null once it is empty.
     */
    protected void setContainerToEmpty() { CompoundTag tag = container.m_41783_(); if (tag != null) tag.m_128473_(FLUID_NBT_KEY); }
    @Override public int getTanks() { return 1; }
    @Override public FluidStack getFluidInTank(int tank) { return getFluid(); }
    @Override public int getTankCapacity(int tank) { return capacity; }
    @Override public boolean isFluidValid(int tank, FluidStack stack) { return true; }
    public boolean canFillFluidType(FluidStack fluid) { return true; }
    public boolean canDrainFluidType(FluidStack fluid) { return true; }
    @Override public int fill(FluidStack resource, FluidAction action) {
        if (container.m_41613_() != 1 || resource.isEmpty() || !canFillFluidType(resource)) return 0;
        FluidStack contained = getFluid();
        if (contained.isEmpty()) {
            int amount = Math.min(capacity, resource.getAmount());
            if (action.execute()) { FluidStack filled = resource.copy(); filled.setAmount(amount); setFluid(filled); }
            return amount;
        }
        if (!contained.isFluidEqual(resource)) return 0;
        int amount = Math.min(capacity - contained.getAmount(), resource.getAmount());
        if (action.execute() && amount > 0) { contained.grow(amount); setFluid(contained); }
        return amount;
    }
    @Override public FluidStack drain(FluidStack resource, FluidAction action) {
        if (container.m_41613_() != 1 || resource.isEmpty() || !resource.isFluidEqual(getFluid())) return FluidStack.EMPTY;
        return drain(resource.getAmount(), action);
    }
    @Override public FluidStack drain(int maxDrain, FluidAction action) {
        if (container.m_41613_() != 1 || maxDrain <= 0) return FluidStack.EMPTY;
        FluidStack contained = getFluid();
        if (contained.isEmpty() || !canDrainFluidType(contained)) return FluidStack.EMPTY;
        int amount = Math.min(contained.getAmount(), maxDrain);
        FluidStack drained = contained.copy(); drained.setAmount(amount);
        if (action.execute()) { contained.shrink(amount); if (contained.isEmpty()) setContainerToEmpty(); else setFluid(contained); }
        return drained;
    }
    @Override public <T> LazyOptional<T> getCapability(Capability<T> cap, Direction side) { return ForgeCapabilities.FLUID_HANDLER_ITEM.orEmpty(cap, holder); }
}

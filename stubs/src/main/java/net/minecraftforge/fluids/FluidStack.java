// Stand-in for Forge's FluidStack: an amount of a fluid in millibuckets, with a tag; called members only.
package net.minecraftforge.fluids;

import net.minecraft.nbt.CompoundTag;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.level.material.Fluid;
import net.minecraft.world.level.material.Fluids;
import net.minecraftforge.registries.ForgeRegistries;

public class FluidStack {
    public static final FluidStack EMPTY = new FluidStack(Fluids.f_76191_, 0);
    private final Fluid fluid; private int amount; private CompoundTag tag;

    /**
     * A null fluid becomes the empty fluid here, whereas Forge's FluidStack throws
     * IllegalArgumentException for a null or unregistered fluid.
     */
    public FluidStack(Fluid fluid, int amount) { this.fluid = fluid == null ? Fluids.f_76191_ : fluid; this.amount = amount; }
    public FluidStack(Fluid fluid, int amount, CompoundTag tag) { this(fluid, amount); this.tag = tag == null ? null : tag.m_6426_(); }
    public FluidStack(FluidStack other, int amount) { this(other.fluid, amount, other.tag); }
    public Fluid getFluid() { return isEmpty() ? Fluids.f_76191_ : fluid; }
    public Fluid getRawFluid() { return fluid; }
    public int getAmount() { return isEmpty() ? 0 : amount; }
    public void setAmount(int amount) { this.amount = amount; }
    public void grow(int n) { amount += n; }
    public void shrink(int n) { amount -= n; }
    public boolean isEmpty() { return this == EMPTY || fluid == Fluids.f_76191_ || amount <= 0; }
    public boolean hasTag() { return tag != null; }
    public CompoundTag getTag() { return tag; }
    public void setTag(CompoundTag tag) { this.tag = tag; }
    public CompoundTag getOrCreateTag() { if (tag == null) tag = new CompoundTag(); return tag; }
    public FluidStack copy() { return new FluidStack(getFluid(), getAmount(), tag); }
    public boolean isFluidEqual(FluidStack other) { return getFluid() == other.getFluid() && java.util.Objects.equals(tag, other.tag); }
    public boolean isFluidStackIdentical(FluidStack other) { return isFluidEqual(other) && getAmount() == other.getAmount(); }
    public FluidType getFluidType() { return getFluid().getFluidType(); }
    /**
     * When the fluid type is null, this builds a name from the registry key. Forge's version reads
     * the type's description id with no such fallback.
     */
    public String getTranslationKey() { FluidType type = getFluidType(); return type == null ? "fluid." + String.valueOf(ForgeRegistries.FLUIDS.getKey(getFluid())).replace(':', '.') : type.getDescriptionId(this); }
    public Component getDisplayName() { return Component.m_237115_(getTranslationKey()); }
    public CompoundTag writeToNBT(CompoundTag nbt) {
        nbt.m_128359_("FluidName", String.valueOf(ForgeRegistries.FLUIDS.getKey(getFluid())));
        nbt.m_128405_("Amount", amount);
        if (tag != null) nbt.m_128365_("Tag", tag);
        return nbt;
    }
    public static FluidStack loadFluidStackFromNBT(CompoundTag nbt) {
        if (nbt == null || !nbt.m_128425_("FluidName", 8)) return EMPTY;
        Fluid fluid = ForgeRegistries.FLUIDS.getValue(new ResourceLocation(nbt.m_128461_("FluidName")));
        if (fluid == null || fluid == Fluids.f_76191_) return EMPTY;
        return new FluidStack(fluid, nbt.m_128451_("Amount"), nbt.m_128425_("Tag", 10) ? nbt.m_128469_("Tag") : null);
    }
    @Override public String toString() { return getAmount() + "mb " + ForgeRegistries.FLUIDS.getKey(getFluid()); }
}

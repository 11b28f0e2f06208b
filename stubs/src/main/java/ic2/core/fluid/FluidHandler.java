// Stand-in for IndustrialCraft 2's FluidHandler: drains fluid out of container items, here filled buckets; called members only.
package ic2.core.fluid;

import org.apache.commons.lang3.mutable.MutableObject;

import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.Items;
import net.minecraft.world.level.material.Fluids;

public final class FluidHandler {
    private FluidHandler() {}

    /**
     * What draining up to maxMb from the stack gives, and the container left behind in container:
     * a filled bucket gives 1000 mb and an empty bucket, an empty bucket gives nothing, any other
     * item is no fluid container (null).
     */
    public static Ic2FluidStack drainMb(ItemStack stack, int maxMb, boolean simulate, MutableObject<ItemStack> container) {
        if (!(stack.m_41720_() instanceof BucketItem bucket)) return null;
        if (bucket.getFluid() == Fluids.f_76191_ || maxMb < 1000) {
            if (container != null) container.setValue(ItemStack.f_41583_);
            return new Ic2FluidStack(Fluids.f_76191_, 0);
        }
        if (container != null) container.setValue(new ItemStack(Items.f_42446_));
        return new Ic2FluidStack(bucket.getFluid(), 1000);
    }
}

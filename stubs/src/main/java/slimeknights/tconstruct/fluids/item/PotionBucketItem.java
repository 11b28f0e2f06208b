// Stand-in for Tinkers' Construct's PotionBucketItem: a bucket holding a potion; called members only.
package slimeknights.tconstruct.fluids.item;

import net.minecraft.world.item.Item;

public class PotionBucketItem extends Item {
    public PotionBucketItem(Properties properties) { super(properties); }

    /** The fluid handler of a potion bucket; the stand-in has no potion fluid, so it reads as a plain bucket. */
    public static class PotionBucketWrapper extends net.minecraftforge.fluids.capability.wrappers.FluidBucketWrapper {
        public PotionBucketWrapper(net.minecraft.world.item.ItemStack container) { super(container); }

        @Override public net.minecraftforge.fluids.FluidStack getFluid() { return super.getFluid(); }
    }
}

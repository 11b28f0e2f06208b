// Stand-in for AE2's ContainerItemStrategies: what a container item (a filled bucket) holds, as a generic stack; called members only.
package appeng.api.behaviors;

import appeng.api.stacks.AEFluidKey;
import appeng.api.stacks.AEKeyType;
import appeng.api.stacks.GenericStack;
import net.minecraft.world.item.BucketItem;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.material.Fluids;

public final class ContainerItemStrategies {
    private ContainerItemStrategies() {}

    /** The contents of a filled bucket as 1000 mB of its fluid; null for anything else. */
    public static GenericStack getContainedStack(ItemStack stack, AEKeyType type) {
        if (type == AEKeyType.fluids() && stack.m_41720_() instanceof BucketItem bucket && bucket.getFluid() != null
                && bucket.getFluid() != Fluids.f_76191_)
            return new GenericStack(AEFluidKey.of(bucket.getFluid()), 1000);
        return null;
    }
}

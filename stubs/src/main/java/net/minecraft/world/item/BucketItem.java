// Stand-in for Minecraft's BucketItem: a bucket of a fluid; called members only.
package net.minecraft.world.item;

import java.util.function.Supplier;

import net.minecraft.world.level.material.Fluid;

public class BucketItem extends Item {
    private final Supplier<? extends Fluid> fluid;

    public BucketItem(Supplier<? extends Fluid> fluid, Properties properties) {
        super(properties);
        this.fluid = fluid;
    }

    /** Forge: the bucket's fluid. */
    public Fluid getFluid() { return fluid.get(); }
}

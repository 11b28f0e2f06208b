// Stand-in for GregTech CEu's GTMemoizer: suppliers that compute once; called members only.
package com.gregtechceu.gtceu.utils.memoization;

import java.util.function.Supplier;

import net.minecraft.world.level.block.Block;

public final class GTMemoizer {
    private GTMemoizer() {}

    public static Supplier<Block> memoizeBlockSupplier(Supplier<Block> supplier) {
        return new Supplier<>() {
            private Block value;

            @Override public Block get() { if (value == null) value = supplier.get(); return value; }
        };
    }
}

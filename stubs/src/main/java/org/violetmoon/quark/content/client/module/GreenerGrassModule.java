// Stand-in for Quark's GreenerGrassModule: greener grass and leaf colours; called members only.
package org.violetmoon.quark.content.client.module;

import java.util.function.BooleanSupplier;

import net.minecraft.client.color.block.BlockColor;

public class GreenerGrassModule {
    public static class Client {
        /** The colour a block shows while the module is active; the stand-in keeps the block's own. */
        public BlockColor getConvulsedColor(BlockColor color, BooleanSupplier active) { return color; }
    }
}

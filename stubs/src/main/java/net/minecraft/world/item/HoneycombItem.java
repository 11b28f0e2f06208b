// Stand-in for Minecraft's HoneycombItem: waxing copper blocks; called members only.
package net.minecraft.world.item;

import java.util.function.Supplier;

import com.google.common.base.Suppliers;
import com.google.common.collect.BiMap;
import com.google.common.collect.ImmutableBiMap;

import net.minecraft.world.level.block.Block;
import net.minecraft.world.level.block.Blocks;

public class HoneycombItem extends Item {
    /** WAXABLES: each vanilla block that has a "waxed_" form, and that form. */
    public static final Supplier<BiMap<Block, Block>> f_150863_ = Suppliers.memoize(() -> {
        ImmutableBiMap.Builder<Block, Block> pairs = ImmutableBiMap.builder();
        Blocks.VANILLA.forEach((path, block) -> {
            Block waxed = Blocks.VANILLA.get("waxed_" + path);
            if (waxed != null) pairs.put(block, waxed);
        });
        return pairs.build();
    });

    public HoneycombItem(Properties properties) { super(properties); }
}

// Stand-in for Registrate's BlockEntry: a registered block and its item; called members only.
package com.tterrag.registrate.util.entry;

import java.util.function.Supplier;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;
import net.minecraftforge.registries.RegistryObject;

public class BlockEntry<T extends Block> implements Supplier<T> {
    private final RegistryObject<T> block;

    public BlockEntry(RegistryObject<T> block) { this.block = block; }

    @Override public T get() { return block.get(); }

    public ItemStack asStack() { return asStack(1); }

    public ItemStack asStack(int count) { return new ItemStack(get(), count); }
}

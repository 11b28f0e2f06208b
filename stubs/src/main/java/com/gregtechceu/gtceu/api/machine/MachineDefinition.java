// Stand-in for GregTech CEu's MachineDefinition: a registered machine's id, block and item; called members only.
package com.gregtechceu.gtceu.api.machine;

import java.util.function.Supplier;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.block.Block;

public class MachineDefinition {
    private final ResourceLocation id;
    private Supplier<? extends Block> block;
    private Supplier<? extends Item> item;

    public MachineDefinition(ResourceLocation id) { this.id = id; }

    public ResourceLocation getId() { return id; }
    public void setBlockSupplier(Supplier<? extends Block> block) { this.block = block; }
    public void setItemSupplier(Supplier<? extends Item> item) { this.item = item; }
    public Block getBlock() { return block.get(); }
    public ItemStack asStack() { return asStack(1); }
    public ItemStack asStack(int count) { return new ItemStack(item.get(), count); }
}

// Stand-in for Forge's IFluidHandlerItem: the fluid handler of an item stack, with the container it leaves; called members only.
package net.minecraftforge.fluids.capability;

import net.minecraft.world.item.ItemStack;

public interface IFluidHandlerItem extends IFluidHandler {
    ItemStack getContainer();
}

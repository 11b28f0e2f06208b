// Stand-in for Forge's ForgeCapabilities: the built-in item, fluid and energy capabilities; called members only.
package net.minecraftforge.common.capabilities;

import net.minecraftforge.fluids.capability.IFluidHandler;
import net.minecraftforge.fluids.capability.IFluidHandlerItem;
import net.minecraftforge.items.IItemHandler;

public final class ForgeCapabilities {
    /**
     * Forge names capabilities after their interface classes, not these strings.
     */
    public static final Capability<IItemHandler> ITEM_HANDLER = new Capability<>("forge:item_handler");
    public static final Capability<IFluidHandler> FLUID_HANDLER = new Capability<>("forge:fluid_handler");
    public static final Capability<IFluidHandlerItem> FLUID_HANDLER_ITEM = new Capability<>("forge:fluid_handler_item");
    public static final Capability<net.minecraftforge.energy.IEnergyStorage> ENERGY = new Capability<>("forge:energy");
}

// Stand-in for Immersive Engineering's ExternalHeaterHandler: the capability the external heater feeds; called members only.
package blusunrize.immersiveengineering.api.tool;

import net.minecraftforge.common.capabilities.Capability;

public final class ExternalHeaterHandler {
    /** Energy a heater spends per tick to keep a furnace going. */
    public static int defaultFurnaceEnergyCost = 8;
    public static final Capability<IExternalHeatable> CAPABILITY = new Capability<>("immersiveengineering:external_heatable");

    public interface IExternalHeatable {
        /** Takes heat from the energy available; returns the energy used. */
        int doHeatTick(int energyAvailable, boolean redstone);
    }

    private ExternalHeaterHandler() {}
}

// Stand-in for IndustrialCraft 2's IEnergySink: a tile that takes EU from the energy net; called members only.
package ic2.api.energy;

import net.minecraft.core.Direction;

public interface IEnergySink {
    double getDemandedEnergy();

    int getSinkTier();

    /** Takes amount EU at the given voltage from a side; gives back what did not fit. */
    double injectEnergy(Direction from, double amount, double voltage);
}

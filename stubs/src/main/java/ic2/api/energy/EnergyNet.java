// Stand-in for IndustrialCraft 2's energy net: a source's EU goes to the sinks on its sides (no cables are modelled);
// a sink whose tier is below the packet's blows up, as in the game.
package ic2.api.energy;

import net.minecraft.core.BlockPos;
import net.minecraft.core.Direction;
import net.minecraft.world.level.Level;

public class EnergyNet {
    public static final EnergyNet instance = new EnergyNet();

    /** The EU of one packet at each tier: 32 at tier 1, four times more each tier up. */
    public double getPowerFromTier(int tier) {
        return tier <= 0 ? 8 : 8 * Math.pow(4, tier);
    }

    /** Offers amount EU at tier from the source at pos to the sinks beside it; gives what none took. */
    public double emit(Level level, BlockPos pos, double amount, int tier) {
        for (Direction side : Direction.values()) {
            if (amount <= 0) break;
            if (!(level.m_7702_(pos.m_121945_(side)) instanceof IEnergySink sink)) continue;
            if (sink.getSinkTier() < tier) {
                level.m_7471_(pos.m_121945_(side), false);
                continue;
            }
            double offered = Math.min(amount, Math.min(sink.getDemandedEnergy(), getPowerFromTier(tier)));
            if (offered > 0) amount -= offered - sink.injectEnergy(side.m_122424_(), offered, getPowerFromTier(tier));
        }
        return amount;
    }
}

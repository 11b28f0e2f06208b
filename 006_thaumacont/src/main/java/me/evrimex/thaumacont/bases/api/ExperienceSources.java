/*
 * Gathers experience from a block entity, first from a direct provider and then from fluid tanks
 * for whatever budget is left. A tile implementing ExperienceSource is asked directly; otherwise
 * the Automagy bridge is used only when that mod is loaded.
 */
package me.evrimex.thaumacont.bases.api;

import me.evrimex.thaumacont.bases.compat.AutomagyExperience;

import net.minecraft.world.level.block.entity.BlockEntity;
import net.minecraftforge.fml.ModList;

/** Collects experience from block entities through the supported sources. */
public class ExperienceSources {

    /**
     * Asks an {@link ExperienceSource} tile, otherwise the optional Automagy bridge, clamps that
     * result, then fills the rest of the request from fluid tanks.
     */
    public static int extract(BlockEntity tile, int maximum) {
        // Returns 0 when there is no tile or level, when m_58901_ or the level's f_46443_ is set,
        // or when the budget is not positive.
        if (tile == null || tile.m_58901_() || tile.m_58904_() == null
                || tile.m_58904_().f_46443_ || maximum <= 0)
            return 0;
        int result = tile instanceof ExperienceSource source ? source.extractExperience(maximum)
                : ModList.get().isLoaded("thaumacont_automagy")
                        ? AutomagyExperience.extract(tile, maximum)
                        : 0;
        // Clamps the provider's answer to 0..maximum so the fluid budget never goes negative; e.g.
        // 15 for a budget of 10 becomes 10, and the fluid call gets 0.
        result = Math.min(maximum, Math.max(0, result));
        return result + ExperienceFluids.extract(tile, maximum - result);
    }
}

/*
 * The mobs of other mods that Concilium brings back when those mods are absent: available tells
 * whether one of them (such as dope_squid, of Thaumic Horizons) is wanted, and register hooks them
 * up. Only dope_squid is known; it is wanted when Thaumic Horizons is loaded.
 */
package me.evrimex.thaumacont.concilium;

import net.minecraftforge.eventbus.api.IEventBus;
import net.minecraftforge.fml.ModList;

public final class RemainingMobs {
    public static boolean available(String mob) { return mob.equals("dope_squid") && ModList.get().isLoaded("thaumacont_horizons"); }

    public static void register(IEventBus bus) {}

    private RemainingMobs() {}
}

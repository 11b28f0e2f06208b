/*
 * The bridge to a Witchery host: a mod that supplies the village stockade and witch hunter of the
 * burning sites, and the alchemy of the Witchery research. A host is registered by the mod that
 * provides it; with none, nothing of Witchery is available.
 */
package me.evrimex.thaumacont.concilium;

import java.util.Optional;

import net.minecraft.world.entity.EntityType;
import net.minecraft.world.level.block.Block;

public final class WitcheryBridge {
    /** What a Witchery host supplies. */
    public interface Host {
        Block stockade();
        EntityType<?> witchHunter();
        boolean alchemist();
    }

    private static volatile Host host;

    public static void registerData() {}

    public static void register(Host witchery) { host = witchery; }

    public static Optional<Host> host() { return Optional.ofNullable(host); }

    public static boolean available() { return host != null; }

    public static boolean alchemistAvailable() { return host != null && host.alchemist(); }

    private WitcheryBridge() {}
}

/*
 * Records, in a concurrent set, each owner that asked to suppress celestial scanning. Nothing here
 * removes an owner, so once suppress has been called, suppressed() stays true, and repeating an
 * owner changes nothing.
 */
package me.evrimex.thaumacont.futures.api;

import java.util.Set;
import java.util.concurrent.ConcurrentHashMap;

import net.minecraft.resources.ResourceLocation;

/** Scanning counts as suppressed once any owner has asked for it. */
public final class CelestialScanning {
    private static final Set<ResourceLocation> OWNERS = ConcurrentHashMap.newKeySet();

    public static void suppress(ResourceLocation owner) { OWNERS.add(owner); }

    public static boolean suppressed() { return !OWNERS.isEmpty(); }

    private CelestialScanning() {}
}

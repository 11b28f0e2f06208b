package me.evrimex.thaumacont.base.api;

import me.evrimex.thaumacont.base.content.RevealingGear;

/**
 * Intrinsic goggles of revealing marker.
 *
 */
public interface IGoggles extends RevealingGear {
}

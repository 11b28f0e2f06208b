/*
 * What an essentia locus or vis reader reports of a device: the aspects it holds and their
 * amounts.
 */
package me.evrimex.thaumacont.automagy.logic;

import me.evrimex.thaumacont.base.aspect.AspectAmounts;

public record AspectReading(AspectAmounts aspects) {
}

/*
 * Marker interface that adds nothing to AspectReadingProvider, so implementers supply
 * aspectReading() only.
 */
package me.evrimex.thaumacont.automagy.api;

public interface EssentiaLocusReadable extends AspectReadingProvider {
}

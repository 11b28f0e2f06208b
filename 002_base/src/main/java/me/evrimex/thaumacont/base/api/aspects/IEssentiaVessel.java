/*
 * Marker interface that adds nothing to EssentiaVessel under this package's name.
 */
package me.evrimex.thaumacont.base.api.aspects;

import me.evrimex.thaumacont.base.content.EssentiaVessel;

public interface IEssentiaVessel extends EssentiaVessel {
}

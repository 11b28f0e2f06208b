/*
 * Marker interface that adds nothing to EssentiaTransport under this package's name.
 */
package me.evrimex.thaumacont.base.api.aspects;

import me.evrimex.thaumacont.base.content.EssentiaTransport;

public interface IEssentiaTransport extends EssentiaTransport {
}

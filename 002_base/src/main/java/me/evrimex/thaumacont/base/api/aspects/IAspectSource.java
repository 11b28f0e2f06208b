/*
 * Marker interface that adds nothing to EssentiaSource under this package's name.
 */
package me.evrimex.thaumacont.base.api.aspects;

import me.evrimex.thaumacont.base.content.EssentiaSource;

public interface IAspectSource extends EssentiaSource {
}

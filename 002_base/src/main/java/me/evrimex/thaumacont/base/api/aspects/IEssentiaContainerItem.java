/*
 * Marker interface that adds nothing to StoredAspectItem under this package's name.
 */
package me.evrimex.thaumacont.base.api.aspects;

import me.evrimex.thaumacont.base.content.StoredAspectItem;

public interface IEssentiaContainerItem extends StoredAspectItem {
}

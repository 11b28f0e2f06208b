package me.evrimex.thaumacont.base.api;

import me.evrimex.thaumacont.base.content.RepairableItem;

/**
 * Intrinsic repairable item marker.
 */
public interface IRepairable extends RepairableItem {
}

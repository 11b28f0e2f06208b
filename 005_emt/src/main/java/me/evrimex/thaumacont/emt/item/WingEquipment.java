/*
 * A chestplate with wings: it names the flight profile that WingFlight follows for it.
 */
package me.evrimex.thaumacont.emt.item;

public interface WingEquipment {
    WingFlight.Profile wingProfile();
}

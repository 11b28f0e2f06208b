/*
 * Sent by the client (id 42) with the player's first real input after login; it has no payload,
 * its arrival ends the login warp protection.
 */
package me.evrimex.thaumacont.base.network;

public record FirstGameplayInput() {}

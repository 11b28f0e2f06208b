// Stand-in for Minecraft's Packet: a message to a packet listener; called members only.
package net.minecraft.network.protocol;

public interface Packet<T> {
}

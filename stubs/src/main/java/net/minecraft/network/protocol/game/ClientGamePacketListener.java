// Stand-in for Minecraft's ClientGamePacketListener: the client's side of the game connection; called members only.
package net.minecraft.network.protocol.game;

public interface ClientGamePacketListener {
}

// Stand-in for Minecraft's ParticleStatus: how many particles the client shows.
package net.minecraft.client;

public enum ParticleStatus {
	ALL, DECREASED, MINIMAL
}

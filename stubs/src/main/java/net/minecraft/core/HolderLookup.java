// Stand-in for Minecraft's HolderLookup: looks registry entries up; called members only.
package net.minecraft.core;

public interface HolderLookup<T> {
	interface Provider {
	}
}

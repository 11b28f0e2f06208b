// Stand-in for Minecraft's FeatureFlagSet: the set of enabled experimental features.
package net.minecraft.world.flag;

public final class FeatureFlagSet {
	static final FeatureFlagSet ALL = new FeatureFlagSet();
}

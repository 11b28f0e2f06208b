// Stand-in for Minecraft's FeatureFlags: the registry of experimental features.
package net.minecraft.world.flag;

public final class FeatureFlags {
	public static final FeatureFlagRegistry f_244280_ = new FeatureFlagRegistry();
}

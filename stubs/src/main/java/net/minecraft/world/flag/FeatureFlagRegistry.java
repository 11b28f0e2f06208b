// Stand-in for Minecraft's FeatureFlagRegistry: hands out the set of all known features.
package net.minecraft.world.flag;

public final class FeatureFlagRegistry {
	public FeatureFlagSet m_247355_() {
		return FeatureFlagSet.ALL;
	}
}

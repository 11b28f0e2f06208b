// Stand-in for Minecraft's ModelResourceLocation: a model id with its variant.
package net.minecraft.client.resources.model;

public class ModelResourceLocation extends net.minecraft.resources.ResourceLocation {
	private final String variant;

	public ModelResourceLocation(net.minecraft.resources.ResourceLocation id, String variant) {
		super(id.m_135827_(), id.m_135815_());
		// The variant is kept as given; Minecraft lowercases it, so case matters in equals here.
		this.variant = variant;
	}

	public String m_119448_() {
		return variant;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ModelResourceLocation location && super.equals(location) && variant.equals(location.variant);
	}

	@Override
	public int hashCode() {
		return 31 * super.hashCode() + variant.hashCode();
	}

	@Override
	public String toString() {
		return super.toString() + "#" + variant;
	}
}

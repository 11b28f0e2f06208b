// Stand-in for Minecraft's ModelResourceLocation: a model id with its variant.
package net.minecraft.client.resources.model;

public class ModelResourceLocation {
	private final net.minecraft.resources.ResourceLocation id;
	private final String variant;

	public ModelResourceLocation(net.minecraft.resources.ResourceLocation id, String variant) {
		this.id = id;
		this.variant = variant;
	}

	public String m_135827_() {
		return id.m_135827_();
	}

	public String m_135815_() {
		return id.m_135815_();
	}

	public String m_119448_() {
		return variant;
	}

	@Override
	public boolean equals(Object other) {
		return other instanceof ModelResourceLocation location && id.equals(location.id) && variant.equals(location.variant);
	}

	@Override
	public int hashCode() {
		return 31 * id.hashCode() + variant.hashCode();
	}

	@Override
	public String toString() {
		return id + "#" + variant;
	}
}

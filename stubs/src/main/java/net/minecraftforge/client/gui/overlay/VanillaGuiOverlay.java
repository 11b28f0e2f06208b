// Stand-in for Forge's VanillaGuiOverlay: the ids of the vanilla HUD overlays.
package net.minecraftforge.client.gui.overlay;

import net.minecraft.resources.ResourceLocation;

public enum VanillaGuiOverlay {
	HELMET("helmet"), PORTAL("portal"), CROSSHAIR("crosshair");

	private final ResourceLocation id;

	VanillaGuiOverlay(String id) {
		this.id = new ResourceLocation("minecraft", id);
	}

	public ResourceLocation id() {
		return id;
	}
}

// Stand-in for Forge's RegisterGuiOverlaysEvent: collects HUD overlays in drawing order.
package net.minecraftforge.client.event;

import java.util.List;
import java.util.Map;
import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.client.gui.overlay.IGuiOverlay;
import net.minecraftforge.eventbus.api.Event;
import net.minecraftforge.fml.ModLoadingContext;

public class RegisterGuiOverlaysEvent extends Event {
	private final Map<ResourceLocation, IGuiOverlay> overlays;
	private final List<ResourceLocation> order;

	public RegisterGuiOverlaysEvent(Map<ResourceLocation, IGuiOverlay> overlays, List<ResourceLocation> order) {
		this.overlays = overlays;
		this.order = order;
	}

	public void registerBelow(ResourceLocation other, String id, IGuiOverlay overlay) {
		// An unregistered other puts the overlay at the bottom here and at the top in
		// registerAbove, unlike Forge, which throws instead.
		int index = order.indexOf(other);
		register(index < 0 ? 0 : index, id, overlay);
	}

	public void registerAbove(ResourceLocation other, String id, IGuiOverlay overlay) {
		int index = order.indexOf(other);
		register(index < 0 ? order.size() : index + 1, id, overlay);
	}

	public void registerAboveAll(String id, IGuiOverlay overlay) {
		register(order.size(), id, overlay);
	}

	private void register(int index, String id, IGuiOverlay overlay) {
		ResourceLocation key = new ResourceLocation(ModLoadingContext.get().getActiveNamespace(), id);
		if (overlays.putIfAbsent(key, overlay) != null)
			throw new IllegalStateException("Overlay already registered: " + key);
		order.add(index, key);
	}
}

// Stand-in for Minecraft's ItemProperties: the registry of item model property functions.
package net.minecraft.client.renderer.item;

public class ItemProperties {
	private static final java.util.Map<net.minecraft.world.item.Item, java.util.Map<net.minecraft.resources.ResourceLocation, ClampedItemPropertyFunction>> PROPERTIES = new java.util.HashMap<>();

	public static ClampedItemPropertyFunction register(net.minecraft.world.item.Item item, net.minecraft.resources.ResourceLocation name, ClampedItemPropertyFunction property) {
		// Never read here; Minecraft's item models look these up.
		PROPERTIES.computeIfAbsent(item, key -> new java.util.HashMap<>()).put(name, property);
		return property;
	}

}

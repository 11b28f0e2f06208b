/*
 * Keeps two upgrade items reachable under their old thaumacont_futures ids now that they are
 * registered under thaumacont_omniverse. register adds registry aliases during the item
 * registration pass. missing remaps any leftover world mappings for the same ids. Both methods
 * depend on the shared RETURNED list.
 */
package me.evrimex.thaumacont.omniverse;

import java.util.List;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraftforge.fml.ModList;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.registries.ForgeRegistry;
import net.minecraftforge.registries.MissingMappingsEvent;
import net.minecraftforge.registries.RegisterEvent;

final class BackpackAliases {
	private static final List<String> RETURNED = List.of(
		"arcane_crafting_upgrade",
		"energized_node_upgrade");

	// Items that moved from thaumacont_futures keep their old ids as aliases.
	static void register(RegisterEvent event) {
		// Only the item registry pass is handled, and only when Sophisticated Backpacks is loaded;
		// otherwise no alias is added.
		if (!event.getRegistryKey().equals(ForgeRegistries.Keys.ITEMS) || !ModList.get().isLoaded("sophisticatedbackpacks"))
			return;
		if (ForgeRegistries.ITEMS instanceof ForgeRegistry<Item> registry)
			for (String path : RETURNED)
				registry.addAlias(id("thaumacont_futures", path), id("thaumacont_omniverse", path));
	}

	static void missing(MissingMappingsEvent event) {
		for (MissingMappingsEvent.Mapping<Item> mapping : event.getMappings(ForgeRegistries.Keys.ITEMS,
			"thaumacont_futures")) {
			String path = mapping.getKey().m_135815_();
			// Remaps only when the omniverse id is actually registered. A listed id with no
			// omniverse item is left as missing, and unlisted futures ids are never touched.
			if (RETURNED.contains(path) && ForgeRegistries.ITEMS.containsKey(id("thaumacont_omniverse", path)))
				mapping.remap(ForgeRegistries.ITEMS.getValue(id("thaumacont_omniverse", path)));
		}
	}

	private static ResourceLocation id(String namespace, String path) {
		return ResourceLocation.fromNamespaceAndPath(namespace, path);
	}
}

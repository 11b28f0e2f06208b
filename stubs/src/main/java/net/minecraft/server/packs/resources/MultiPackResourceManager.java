// Stand-in for Minecraft's MultiPackResourceManager: looks files up across packs; a later pack wins.
package net.minecraft.server.packs.resources;

import java.util.*;
import java.util.function.Predicate;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.PackResources;
import net.minecraft.server.packs.PackType;

public class MultiPackResourceManager implements ResourceManager {
	private final PackType type;
	private final List<PackResources> packs;

	public MultiPackResourceManager(PackType type, List<PackResources> packs) {
		this.type = type;
		this.packs = List.copyOf(packs);
	}

	@Override
	public Optional<Resource> m_213713_(ResourceLocation location) {
		List<Resource> stack = m_213829_(location);
		return stack.isEmpty() ? Optional.empty() : Optional.of(stack.get(stack.size() - 1));
	}

	@Override
	public List<Resource> m_213829_(ResourceLocation location) {
		List<Resource> out = new ArrayList<>();
		for (PackResources pack : packs) {
			IoSupplier<java.io.InputStream> supplier = pack.m_214146_(type, location);
			if (supplier != null) out.add(new Resource(pack, supplier));
		}
		return out;
	}

	@Override
	public java.util.stream.Stream<PackResources> m_7536_() {
		return packs.stream();
	}

	@Override
	public Map<ResourceLocation, Resource> m_214159_(String path, Predicate<ResourceLocation> filter) {
		Map<ResourceLocation, Resource> out = new TreeMap<>();
		for (PackResources pack : packs)
			for (String namespace : pack.m_5698_(type))
				pack.m_8031_(type, namespace, path, (location, supplier) -> {
					// Metadata companion files pass the filter as resources of their own here;
					// Minecraft's manager pairs them with their resource instead.
					if (filter.test(location)) out.put(location, new Resource(pack, supplier));
				});
		return out;
	}
}

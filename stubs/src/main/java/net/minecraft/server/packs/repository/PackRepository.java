// Stand-in for Minecraft's PackRepository: the packs its sources offer, and those selected in order.
package net.minecraft.server.packs.repository;

import java.util.ArrayList;
import java.util.Collection;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

public class PackRepository {
	private final List<RepositorySource> sources = new ArrayList<>();
	private Map<String, Pack> available = Map.of();
	private List<Pack> selected = List.of();

	public PackRepository(RepositorySource... sources) {
		this.sources.addAll(List.of(sources));
	}

	public void addPackFinder(RepositorySource source) {
		sources.add(source);
	}

	public void m_10506_() {
		Map<String, Pack> found = new LinkedHashMap<>();
		for (RepositorySource source : sources)
			source.m_7686_(pack -> found.put(pack.m_10446_(), pack));
		available = found;
		List<Pack> chosen = new ArrayList<>();
		for (Pack pack : found.values())
			if (pack.m_10449_() || pack.m_10453_().m_245251_())
				chosen.add(pack.m_10451_() == Pack.Position.TOP ? chosen.size() : 0, pack);
		selected = chosen;
	}

	/** setSelected: the available packs with these ids, in this order. */
	public void m_10509_(Collection<String> ids) {
		selected = m_10517_(ids);
	}

	/** rebuildSelected: the available packs with these ids, in this order. */
	private List<Pack> m_10517_(Collection<String> ids) {
		List<Pack> chosen = new ArrayList<>();
		for (String id : ids)
			if (available.containsKey(id))
				chosen.add(available.get(id));
		return chosen;
	}

	public Collection<Pack> m_10519_() {
		return available.values();
	}

	public Collection<Pack> m_10524_() {
		return selected;
	}

	public Collection<String> m_10523_() {
		return selected.stream().map(Pack::m_10446_).toList();
	}
}

/*
 * Plans what a player spends to make a compound aspect. Each needed component is drawn from the
 * pool where stock allows, and any shortfall is split into that aspect's own components until only
 * primals remain. Primals are charged in full and flagged when short. A cycle, an overflow or an
 * IllegalArgumentException during the walk yields an invalid, empty plan.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayList;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.LinkedHashSet;
import java.util.Map;
import java.util.Set;
import java.util.function.ToIntFunction;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

public class AspectSynthesis {
	public record Plan(Map<Aspect, Integer> costs, Set<Aspect> missing, boolean valid) {
		public Plan {
			costs = Collections.unmodifiableMap(new LinkedHashMap<>(costs));
			missing = Set.copyOf(missing);
		}

		public boolean affordable() { return valid && missing.isEmpty(); }
	}

	public static Plan plan(Aspect target, AspectCatalog catalog, ToIntFunction<Aspect> pool, Set<String> bonuses) {
		if (target == null || target.isPrimal())
			return new Plan(Map.of(), Set.of(), false);
		LinkedHashMap<Aspect, Integer> costs = new LinkedHashMap<>();
		LinkedHashSet<Aspect> missing = new LinkedHashSet<>();
		try {
			HashMap<Aspect, Integer> depth = new HashMap<>();
			depth(target, catalog, depth, new HashSet<>());
			ArrayList<Aspect> order = new ArrayList<>(depth.keySet());
			// Deepest first: a component always has a smaller depth than any aspect that uses it,
			// so all demand for an aspect is added before it is reached. Tags break ties so the
			// order is fixed.
			order.sort(Comparator.<Aspect>comparingInt(depth::get).reversed().thenComparing(Aspect::tag));
			HashMap<Aspect, Integer> demand = new HashMap<>();
			target.components().forEach(tag -> demand.merge(catalog.require(tag), 1, Math::addExact));
			for (Aspect aspect : order) {
				int amount = demand.getOrDefault(aspect, 0);
				if (amount == 0) continue;
				// Negative pool counts count as zero, and a bonus tag adds one unit. The sum is a
				// long, so a pool of Integer.MAX_VALUE plus the bonus cannot overflow.
				long stock = Math.max(0, pool.applyAsInt(aspect)) + (bonuses.contains(aspect.tag()) ? 1L : 0L);
				int taken = (int) Math.min((long) amount, stock);
				int remaining = amount - taken;
				if (aspect.isPrimal()) {
					// Example: demand 3 with stock 1 charges all 3 and marks the primal missing.
					costs.put(aspect, amount);
					if (remaining > 0) missing.add(aspect);
				} else {
					if (taken > 0) costs.put(aspect, taken);
					if (remaining > 0)
						for (String tag : aspect.components())
							demand.merge(catalog.require(tag), remaining, Math::addExact);
				}
			}
			return new Plan(costs, missing, true);
		} catch (ArithmeticException | IllegalArgumentException invalid) {
			return new Plan(Map.of(), Set.of(), false);
		}
	}

	/**
	 * Memoized longest chain down to an aspect with no components, which scores 0. path holds the
	 * current recursion chain, so meeting an aspect already on it means a cycle.
	 */
	private static int depth(
		Aspect aspect, AspectCatalog catalog,
		Map<Aspect, Integer> depths, Set<Aspect> path
	) {
		if (depths.containsKey(aspect))
			return depths.get(aspect);
		if (!path.add(aspect))
			throw new IllegalArgumentException("Cyclic aspect recipe");
		int result = 0;
		for (String tag : aspect.components())
			result = Math.max(result, Math.addExact(1,
				depth(catalog.require(tag), catalog, depths, path)
			));
		path.remove(aspect);
		depths.put(aspect, result);
		return result;
	}
}

/*
 * Plans a drag from a start hex to an end hex on a research note, then assigns aspects to the
 * path's empty cells so that neighbours along it are related. The constructor turns available
 * amounts into per-aspect budgets (pools plus tokens) and precomputes the relatedness matrix.
 * preview memoizes solve for each end hex. solve tries path lengths from the hex distance up to
 * EXTRA_STEPS longer, running a depth-first search that is pruned by centerBounds and capped by
 * the shared work counter. Each full path is passed to fill, which picks endpoint aspects and runs
 * a dynamic program over aspects. The fields work, bestPlan, bestPathCost and centerBounds are
 * reset by each solve, and the cache is never cleared, so plans always describe the note given at
 * construction.
 */
package me.evrimex.thaumacont.base.research;

import java.util.ArrayDeque;
import java.util.ArrayList;
import java.util.Arrays;
import java.util.BitSet;
import java.util.Collections;
import java.util.Comparator;
import java.util.HashMap;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.Set;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.AspectCatalog;

public class ResearchDragSolver {
	/**
	 * placements holds only empty cells, in path order.
	 */
	public record Plan(List<ResearchHex> path, Map<ResearchHex, String> placements) {
		public Plan {
			path = List.copyOf(path);
			placements = Collections.unmodifiableMap(new LinkedHashMap<>(placements));
		}
	}

	private final ResearchNote note;
	private final ResearchHex start;
	private final AspectCatalog catalog;
	/**
	 * Order follows the catalog, restricted to tags present in available, and each position is the
	 * index into pools, tokens and related.
	 */
	private final List<String> tags;
	private final Map<String, Integer> indexes = new HashMap<>();
	/**
	 * The number of whole placements the aspect's amount pays for.
	 */
	private final int[] pools;
	/**
	 * Extra placements paid from the remainder plus a free token.
	 */
	private final int[] tokens;
	private final boolean[][] related;
	/**
	 * Failed ends are cached as Optional.empty too.
	 */
	private final Map<ResearchHex, Optional<Plan>> cache = new HashMap<>();
	/**
	 * Per target aspect, layer k holds the aspects that can reach the target in exactly k related
	 * steps.
	 */
	private final Map<Integer, List<BitSet>> reachability = new HashMap<>();
	/**
	 * Counts search nodes across one solve, and fill adds 64 per call, so that everything stops
	 * after MAX_PATH_WORK.
	 */
	private int work;
	private Plan bestPlan;
	private double bestPathCost;
	private List<Map<ResearchHex, Double>> centerBounds;
	private static final int MAX_PATH_WORK = 16000, EXTRA_STEPS = 6, ENDPOINT_SLACK = 8;

	public ResearchDragSolver(ResearchNote note, AspectCatalog catalog, ResearchHex start,
			Map<String, Integer> available, Set<String> free) {
		this(note, catalog, start, available, free, 1);
	}

	/** Each placement reserves the multiplier, rounded up, of its aspect. */
	public ResearchDragSolver(ResearchNote note, AspectCatalog catalog, ResearchHex start,
			Map<String, Integer> available, Set<String> free, double multiplier) {
		if (!Double.isFinite(multiplier) || multiplier < 0 || multiplier > Integer.MAX_VALUE)
			throw new IllegalArgumentException("Invalid placement multiplier");
		// For example, a multiplier of 1.5 reserves 2 per placement.
		int reservedAmount = (int) Math.ceil(multiplier);
		this.note = note;
		this.start = start;
		this.catalog = catalog;
		tags = catalog.all().stream().map(Aspect::tag).filter(available::containsKey).toList();
		pools = new int[tags.size()];
		tokens = new int[tags.size()];
		related = new boolean[tags.size()][tags.size()];
		for (int index = 0; index < tags.size(); index++) {
			String tag = tags.get(index);
			indexes.put(tag, index);
			long amount = Math.max(0, available.get(tag));
			long token = free.contains(tag) ? 1 : 0;
			// For example, amount 7, reserved 2 and a free tag give pools 3 and tokens (1+1)/2 =
			// 1. A multiplier of 0 gives unlimited pools and no tokens.
			pools[index] = reservedAmount == 0 ? Integer.MAX_VALUE : (int) (amount / reservedAmount);
			// The cap keeps pools plus tokens within Integer.MAX_VALUE, because later checks add
			// the two.
			tokens[index] = reservedAmount == 0 ? 0
					: (int) Math.min(Integer.MAX_VALUE - pools[index],
							(amount % reservedAmount + token) / reservedAmount);
			for (int other = 0; other < tags.size(); other++)
				related[index][other] = catalog.areRelated(catalog.require(tags.get(index)),
						catalog.require(tags.get(other)));
		}
	}

	public ResearchNote snapshot() {
		return note;
	}

	public Optional<Plan> preview(ResearchHex end) {
		return cache.computeIfAbsent(end, this::solve);
	}

	/**
	 * Unknown tags, negative counts and counts above 69 answer false. Otherwise the answer is
	 * whether source is in the target's layer for that count.
	 */
	public boolean reachable(String source, String destination, int steps) {
		Integer first = indexes.get(source);
		Integer second = indexes.get(destination);
		return first != null && second != null && steps >= 0 && steps <= 69
				&& reachable(second, steps).get(first);
	}

	/** Large step counts are reduced to a bounded count of the same parity. */
	private BitSet reachable(int target, int steps) {
		// A count above the bound is replaced by the bound or the bound plus 1, matching its
		// parity. For example, with 5 tags the bound is 12, so 17 becomes 13.
		int bound = 2 * tags.size() + 2;
		if (steps > bound)
			steps = bound + (steps - bound) % 2;
		List<BitSet> layers = reachability.computeIfAbsent(target, key -> {
			List<BitSet> result = new ArrayList<>();
			BitSet base = new BitSet(tags.size());
			base.set(key);
			result.add(base);
			return result;
		});
		// Layers grow on demand: an aspect enters the next layer when it is related to any member
		// of the previous one.
		while (layers.size() <= steps) {
			BitSet previous = layers.get(layers.size() - 1);
			BitSet next = new BitSet(tags.size());
			for (int source = 0; source < tags.size(); source++)
				for (int other = previous.nextSetBit(0); other >= 0; other = previous.nextSetBit(other + 1))
					if (related[source][other]) {
						next.set(source);
						break;
					}
			layers.add(next);
		}
		return layers.get(steps);
	}

	/**
	 * There is nothing to plan when the note is complete, start equals end, either hex is off the
	 * grid, or the two are already linked.
	 */
	private Optional<Plan> solve(ResearchHex end) {
		if (note.complete() || start.equals(end) || !note.grid().containsKey(start) || !note.grid().containsKey(end)
				|| connected(start, end))
			return Optional.empty();
		work = 0;
		int shortest = start.distance(end);
		// The guard rejects ends 127 or more hexes away, because 126² = 15876 fits within 16000.
		if ((long) shortest * shortest > MAX_PATH_WORK)
			return Optional.empty();
		// A path that never revisits a hex cannot take more steps than cells minus one.
		int longest = Math.min(note.grid().size() - 1, shortest + EXTRA_STEPS);
		centerBounds = centerBounds(end, longest);
		// The first length that yields any plan wins, so a shorter path is preferred over a
		// cheaper longer one.
		for (int steps = shortest; steps <= longest && work < MAX_PATH_WORK; steps++) {
			ArrayList<ResearchHex> path = new ArrayList<>();
			path.add(start);
			Set<ResearchHex> visited = new HashSet<>();
			visited.add(start);
			bestPlan = null;
			bestPathCost = Double.POSITIVE_INFINITY;
			path(path, visited, end, steps, 0);
			if (bestPlan != null)
				return Optional.of(bestPlan);
		}
		return Optional.empty();
	}

	/** Squared distance of an axial hex from the grid center. */
	private static double centerDistance(ResearchHex hex) {
		double q = hex.q();
		double r = hex.r();
		// For example, (2, -1) gives 4 - 2 + 1 = 3.
		return q * q + q * r + r * r;
	}

	/**
	 * Layer k maps a hex to the least sum of centerDistance over the k hexes that follow it on
	 * some walk to end, which is a lower bound for path's remaining cost. Hexes too far from start
	 * to fit in the remaining budget are left out.
	 */
	private List<Map<ResearchHex, Double>> centerBounds(ResearchHex end, int longest) {
		List<Map<ResearchHex, Double>> result = new ArrayList<>();
		result.add(Map.of(end, 0.0));
		for (int steps = 1; steps <= longest; steps++) {
			Map<ResearchHex, Double> previous = result.get(steps - 1);
			Map<ResearchHex, Double> layer = new HashMap<>();
			for (var entry : previous.entrySet()) {
				ResearchHex current = entry.getKey();
				ResearchNote.Cell cell = note.grid().get(current);
				// Negative cells cannot be walked through, except as the end itself.
				if (cell == null || cell.negative() && !current.equals(end))
					continue;
				double cost = centerDistance(current) + entry.getValue();
				for (int direction = 0; direction < 6; direction++) {
					ResearchHex neighbor = current.neighbor(direction);
					if (neighbor.distance(start) <= longest - steps && note.grid().containsKey(neighbor))
						layer.merge(neighbor, cost, Math::min);
				}
			}
			result.add(layer);
		}
		return result;
	}

	private void path(ArrayList<ResearchHex> current, Set<ResearchHex> visited, ResearchHex end, int steps,
			double pathCost) {
		if (++work > MAX_PATH_WORK)
			return;
		ResearchHex last = current.get(current.size() - 1);
		Double remaining = centerBounds.get(steps).get(last);
		// A missing bound means end cannot be reached in exactly the remaining steps. The cost
		// test is branch and bound against the best plan of this length.
		if (remaining == null || pathCost + remaining >= bestPathCost || last.distance(end) > steps)
			return;
		// bestPathCost only drops when fill actually produces a plan.
		if (steps == 0) {
			if (!last.equals(end))
				return;
			Plan plan = fill(current);
			if (plan != null) {
				bestPlan = plan;
				bestPathCost = pathCost;
			}
			return;
		}
		// Reaching end early would give a path shorter than the length being tried.
		if (last.equals(end))
			return;
		ArrayList<ResearchHex> options = new ArrayList<>();
		for (int direction = 0; direction < 6; direction++) {
			ResearchHex neighbor = last.neighbor(direction);
			ResearchNote.Cell cell = note.grid().get(neighbor);
			if (cell != null && !visited.contains(neighbor) && (!cell.negative() || neighbor.equals(end)))
				options.add(neighbor);
		}
		// The search tries hexes nearer the center first, then those nearer end; q and r break
		// ties so results are repeatable.
		options.sort(Comparator.comparingDouble(ResearchDragSolver::centerDistance)
				.thenComparingInt(hex -> hex.distance(end)).thenComparingInt(ResearchHex::q)
				.thenComparingInt(ResearchHex::r));
		for (ResearchHex next : options) {
			if (work >= MAX_PATH_WORK)
				return;
			visited.add(next);
			current.add(next);
			path(current, visited, end, steps - 1, pathCost + centerDistance(next));
			current.remove(current.size() - 1);
			visited.remove(next);
		}
	}

	private Plan fill(List<ResearchHex> fullPath) {
		work += 64;
		// Negative endpoints are trimmed off, and at least 2 cells must remain. For example, a
		// 4-hex path with both ends negative keeps 2 cells.
		int lower = note.grid().get(fullPath.get(0)).negative() ? 1 : 0;
		int upper = fullPath.size()
				- (note.grid().get(fullPath.get(fullPath.size() - 1)).negative() ? 1 : 0);
		if (upper - lower < 2)
			return null;
		List<ResearchHex> path = List.copyOf(fullPath.subList(lower, upper));
		// The budgets are cloned so that every fill starts from the full amounts.
		int[] directBudget = pools.clone();
		int[] echoBudget = tokens.clone();
		int emptyCells = (int) path.stream().filter(h -> !note.grid().get(h).occupied()).count();
		if (emptyCells == 0)
			return null;
		// Each aspect used for an empty cell must have at least half the empty count, rounded up.
		// For example, 5 empty cells need 3.
		int need = (emptyCells + 1) / 2;
		int[] fixed = new int[path.size()];
		Arrays.fill(fixed, -1);
		for (int index = 0; index < path.size(); index++) {
			ResearchNote.Cell cell = note.grid().get(path.get(index));
			if (cell.occupied()) {
				// An occupied cell whose aspect is not in tags cannot be linked, so the path is
				// rejected.
				fixed[index] = indexes.getOrDefault(cell.aspect(), -1);
				if (fixed[index] < 0)
					return null;
			}
		}
		// Empty endpoints are fixed first, and their cost is consumed before the dynamic program
		// prices the rest.
		for (int index : new int[] {0, path.size() - 1})
			if (fixed[index] < 0) {
				fixed[index] = endpoint(path.get(index), path, directBudget, echoBudget, need);
				if (fixed[index] < 0)
					return null;
				consume(fixed[index], directBudget, echoBudget);
			}
		int aspects = tags.size();
		double[][] best = new double[path.size()][aspects];
		int[][] parent = new int[path.size()][aspects];
		for (double[] row : best)
			Arrays.fill(row, Double.POSITIVE_INFINITY);
		for (int[] row : parent)
			Arrays.fill(row, -1);
		// best[i][a] is the least total price for cells 0 through i with cell i holding a and each
		// adjacent pair related. parent records the aspect used at i - 1.
		best[0][fixed[0]] = 0;
		for (int index = 1; index < path.size(); index++)
			for (int aspect = 0; aspect < aspects; aspect++) {
				if (fixed[index] >= 0 ? aspect != fixed[index]
						: directBudget[aspect] + echoBudget[aspect] < need || !safe(path.get(index), aspect))
					continue;
				// Prices come from the budgets after endpoint use and do not fall as the dynamic
				// program reuses an aspect, so overuse is caught only when the placements are
				// counted below.
				double price = fixed[index] >= 0 ? 0 : price(aspect, directBudget, echoBudget);
				for (int previous = 0; previous < aspects; previous++)
					if (!related[previous][aspect])
						continue;
					else if (best[index - 1][previous] + price < best[index][aspect]) {
						best[index][aspect] = best[index - 1][previous] + price;
						parent[index][aspect] = previous;
					}
			}
		int terminal = fixed[path.size() - 1];
		if (!Double.isFinite(best[path.size() - 1][terminal]))
			return null;
		String[] assigned = new String[path.size()];
		// The walk follows parent back from the fixed last aspect, and index 0's parent of -1 is
		// never read.
		for (int index = path.size() - 1; index >= 0; index--) {
			assigned[index] = tags.get(terminal);
			terminal = parent[index][terminal];
		}
		Map<ResearchHex, String> result = new LinkedHashMap<>();
		int[] directUsed = new int[aspects];
		// Usage is checked against the full pools plus tokens, and the endpoints, which are
		// counted here as well, are included.
		for (int index = 0; index < path.size(); index++)
			if (!note.grid().get(path.get(index)).occupied()) {
				int aspect = indexes.get(assigned[index]);
				directUsed[aspect]++;
				if (directUsed[aspect] > pools[aspect] + tokens[aspect])
					return null;
				result.put(path.get(index), assigned[index]);
			}
		return new Plan(path, result);
	}

	/**
	 * The endpoint aims at the nearest placed, non-negative explicit cell off the path. It widens
	 * the radius by up to ENDPOINT_SLACK and picks the cheapest aspect that can reach that cell's
	 * aspect in exactly that many steps. If none fits, it falls back to any aspect.
	 */
	private int endpoint(ResearchHex endpoint, List<ResearchHex> path, int[] direct, int[] echo, int need) {
		Optional<Map.Entry<ResearchHex, ResearchNote.Cell>> nearest = note.explicitCells().entrySet().stream()
				.filter(entry -> entry.getValue().occupied() && !entry.getValue().negative()
						&& !path.contains(entry.getKey()) && indexes.containsKey(entry.getValue().aspect()))
				.min(Comparator.comparingInt((Map.Entry<ResearchHex, ResearchNote.Cell> entry) -> endpoint
						.distance(entry.getKey())).thenComparingInt(entry -> entry.getKey().q())
						.thenComparingInt(entry -> entry.getKey().r()));
		if (nearest.isPresent()) {
			Map.Entry<ResearchHex, ResearchNote.Cell> target = nearest.get();
			int base = endpoint.distance(target.getKey());
			int aspect = indexes.get(target.getValue().aspect());
			for (int extra = 0; extra <= ENDPOINT_SLACK; extra++) {
				int radius = (int) Math.min(Integer.MAX_VALUE, (long) base + extra);
				int candidate = cheapest(endpoint, reachable(aspect, radius), direct, echo, need);
				if (candidate >= 0)
					return candidate;
			}
		}
		BitSet any = new BitSet(tags.size());
		any.set(0, tags.size());
		return cheapest(endpoint, any, direct, echo, need);
	}

	private int cheapest(ResearchHex hex, BitSet allowedMask, int[] direct, int[] echo, int need) {
		int result = -1;
		double resultPrice = Double.POSITIVE_INFINITY;
		for (int aspect = allowedMask.nextSetBit(0); aspect >= 0; aspect = allowedMask.nextSetBit(aspect + 1)) {
			double price = price(aspect, direct, echo);
			// Ties keep the lower index, because the comparison is strict.
			if (direct[aspect] + echo[aspect] >= need && safe(hex, aspect) && price < resultPrice) {
				result = aspect;
				resultPrice = price;
			}
		}
		return result;
	}

	/**
	 * An aspect is refused next to any negative cell whose aspect is related to it. Negative cells
	 * with aspects unknown to the catalog are ignored.
	 */
	private boolean safe(ResearchHex hex, int aspect) {
		for (int direction = 0; direction < 6; direction++) {
			ResearchNote.Cell cell = note.grid().get(hex.neighbor(direction));
			if (cell == null || !cell.negative())
				continue;
			Optional<Aspect> mine = catalog.find(cell.aspect());
			if (mine.isPresent() && catalog.areRelated(catalog.require(tags.get(aspect)), mine.get()))
				return false;
		}
		return true;
	}

	private static double price(int aspect, int[] direct, int[] echo) {
		// Larger direct budgets cost less: 4 left costs 0.5 and 1 left costs 1. Token-only aspects
		// cost 0, and an empty budget costs infinity.
		return direct[aspect] > 0 ? 1 / Math.sqrt(direct[aspect])
				: echo[aspect] > 0 ? 0 : Double.POSITIVE_INFINITY;
	}

	private static void consume(int aspect, int[] direct, int[] echo) {
		// Direct budget is spent before the token.
		if (direct[aspect] > 0)
			direct[aspect]--;
		else
			echo[aspect]--;
	}

	/**
	 * This is a breadth-first search over occupied, non-negative cells with related aspects. Cells
	 * whose aspect is unknown are reached but never expanded.
	 */
	private boolean connected(ResearchHex source, ResearchHex destination) {
		ResearchNote.Cell sourceCell = note.grid().get(source);
		ResearchNote.Cell destinationCell = note.grid().get(destination);
		if (sourceCell == null || destinationCell == null || !sourceCell.occupied() || !destinationCell.occupied()
				|| sourceCell.negative() || destinationCell.negative())
			return false;
		ArrayDeque<ResearchHex> queue = new ArrayDeque<>();
		Set<ResearchHex> visited = new HashSet<>();
		queue.add(source);
		visited.add(source);
		while (!queue.isEmpty()) {
			ResearchHex current = queue.removeFirst();
			if (current.equals(destination))
				return true;
			Integer first = indexes.get(note.grid().get(current).aspect());
			if (first == null)
				continue;
			for (int direction = 0; direction < 6; direction++) {
				ResearchHex next = current.neighbor(direction);
				ResearchNote.Cell cell = note.grid().get(next);
				if (cell == null || !cell.occupied() || cell.negative())
					continue;
				Integer second = indexes.get(cell.aspect());
				if (second != null && related[first][second] && visited.add(next))
					queue.add(next);
			}
		}
		return false;
	}
}

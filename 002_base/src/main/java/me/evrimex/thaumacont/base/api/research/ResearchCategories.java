/*
 * Holds static registries that decide whether research is enabled or revealed, and forwards
 * category, definition and page lookups to the bundled catalogs. Enablement combines an optional
 * per-key supplier with every global filter. Reveal accepts either the caller's prerequisite
 * result or completion of one registered reveal key. All maps are concurrent, and registration
 * throws on a duplicate, so each key or filter id can be registered only once.
 */
package me.evrimex.thaumacont.base.api.research;

import java.util.List;
import java.util.Map;
import java.util.Objects;
import java.util.Optional;
import java.util.concurrent.ConcurrentHashMap;
import java.util.function.BooleanSupplier;
import java.util.function.Predicate;

import me.evrimex.thaumacont.base.research.ResearchCatalog;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchDefinition;
import me.evrimex.thaumacont.base.research.ResearchPage;
import me.evrimex.thaumacont.base.research.ResearchPages;

import net.minecraft.resources.ResourceLocation;

/**
 * External Data Provider for Research.
 */
public class ResearchCategories {
  private static final Map<String, BooleanSupplier> ENABLED = new ConcurrentHashMap<>();
  private static final Map<ResourceLocation, Predicate<String>> FILTERS = new ConcurrentHashMap<>();
  /**
   * Maps a research key to one other research key whose completion reveals it even when its
   * prerequisites are not met.
   */
  private static final Map<String, String> REVEAL_REQUIREMENTS = new ConcurrentHashMap<>();

  public static void registerRevealRequirement(String research, String revealResearch) {
        if (research == null || research.isBlank() || revealResearch == null || revealResearch.isBlank()) throw new IllegalArgumentException("Empty reveal research key");
        // putIfAbsent keeps the first mapping, so a second registration for the same key throws
        // instead of replacing it.
        if (REVEAL_REQUIREMENTS.putIfAbsent(research, revealResearch) != null) throw new IllegalArgumentException("Duplicate reveal requirement: " + research);
    }

    public static boolean revealed(String research, Predicate<String> completed, boolean prerequisites) {
        final var requirement = REVEAL_REQUIREMENTS.get(research);
        // && binds tighter than ||. The result is true if prerequisites is true, or else only if a
        // requirement exists and completed accepts it; with no requirement and false prerequisites
        // it is false.
        return prerequisites || requirement != null && completed.test(requirement);
    }

  /** Research filters that apply to every research key. */
  public static void registerEnablementFilter(ResourceLocation id, Predicate<String> enabled) {
    if (FILTERS.putIfAbsent(Objects.requireNonNull(id), Objects.requireNonNull(enabled)) != null)
      throw new IllegalArgumentException("Duplicate research filter: " + id);
  }

  public static void registerEnablement(String research, BooleanSupplier enabled) {
    if (research == null || research.isBlank()) throw new IllegalArgumentException("Empty research key");
    if (ENABLED.putIfAbsent(research, Objects.requireNonNull(enabled)) != null) throw new IllegalArgumentException("Duplicate research enablement: " + research);
  }

  public static boolean enabled(String research) {
    var condition = ENABLED.get(research);
    // A key with no registered supplier counts as enabled, but every filter must still accept it;
    // with no filters, allMatch over the empty stream yields true.
    return (condition == null || condition.getAsBoolean()) && FILTERS.values().stream().allMatch(filter -> filter.test(research));
  }

  /**
   * Gets all bundled research categories.
   *
   * @return The bundled research categories.
   */
  public static List<ResearchCatalog.Category> getCategories() { return ResearchCatalogs.bundled().categories(); }


  /**
   * Gets a specific research by its key (ic. "INFUSION").
   *
   * @param key The research key.
   * @return The research data, or empty if not found.
   */
  public static Optional<ResearchDefinition> getResearch(String key) {
    return ResearchCatalogs.bundled().find(key);
  }

  /**
   * Gets the pages for a research entry.
   *
   * @param key The research key.
   * @return A list of pages for the research.
   */
  public static List<ResearchPage> getPages(String key) {
    return ResearchPages.bundled().require(key);
  }
}

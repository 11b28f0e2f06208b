/*
 * Collects presentation hooks for the research browser: category order and backgrounds, search
 * enablement and filtering, background layers, bounds and node placement. Each kind of hook lives
 * in its own ExtensionRegistry and is queried in that registry's entry order. Most lookups return
 * the first entry for the category that yields a value, and otherwise the caller's fallback.
 */
package me.evrimex.thaumacont.base.api.research;

import java.util.Comparator;
import java.util.List;
import java.util.Objects;
import java.util.Optional;
import java.util.function.BiFunction;
import java.util.function.BiPredicate;
import java.util.function.BooleanSupplier;
import java.util.function.Function;
import java.util.function.Supplier;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.research.ResearchBrowser;
import me.evrimex.thaumacont.base.research.ResearchCatalog;

import net.minecraft.resources.ResourceLocation;

/** Presentation toolkit: order, theme, search, checked background layers, bounds and placement. */
public final class ResearchPresentation {
    private record Order(String category, int rank) {}
    private record Background(String category, Supplier<Optional<String>> texture) {}
    private static final ExtensionRegistry<Order> ORDER = new ExtensionRegistry<>();
    private static final ExtensionRegistry<Background> BACKGROUNDS = new ExtensionRegistry<>();
    private static final ExtensionRegistry<BooleanSupplier> SEARCH = new ExtensionRegistry<>();

    private static final ExtensionRegistry<BiPredicate<String, ResearchBrowser.Node>> SEARCH_FILTERS = new ExtensionRegistry<>();

    public static void registerSearch(String id, int priority, BooleanSupplier enabled, BiPredicate<String, ResearchBrowser.Node> include) {
        SEARCH.register(id, priority, enabled); SEARCH_FILTERS.register(id, priority, include);
    }

    /**
     * Search is on if the fallback is true or any registered supplier returns true; suppliers
     * after the first true are not called.
     */
    public static boolean searchEnabled(boolean fallback) { return fallback || SEARCH.entries().stream().anyMatch(entry -> entry.value().getAsBoolean()); }
    public static List<ResearchBrowser.Node> search(String category, List<ResearchBrowser.Node> candidates) {
        // A node survives only if every filter accepts it; with no filters, all candidates pass.
        return candidates.stream().filter(node -> SEARCH_FILTERS.entries().stream().allMatch(entry -> entry.value().test(category, node))).toList();
    }

    public record Point(int x, int y) {}
    public record Bounds(int minX, int minY, int maxXExclusive, int maxYExclusive) {}
    public record BackgroundLayer(ResourceLocation texture, int width, int height, int pixelScale, int anchorX, int anchorY, boolean repeatX, boolean repeatY, Bounds clip) {
        /**
         * Rejects non-positive sizes, and calls multiplyExact only so that an int overflow of
         * width or height times pixelScale throws ArithmeticException; the products are discarded.
         * Example: width 2,000,000 with pixelScale 2,000 overflows and fails.
         */
        public BackgroundLayer { Objects.requireNonNull(texture); if (width <= 0 || height <= 0 || pixelScale <= 0) throw new IllegalArgumentException("Invalid layer size"); Math.multiplyExact(width, pixelScale); Math.multiplyExact(height, pixelScale); }
    }
    private record Scoped<T>(String category, T provider) {}
    private static final ExtensionRegistry<Scoped<Supplier<List<BackgroundLayer>>>> LAYERS = new ExtensionRegistry<>();
    private static final ExtensionRegistry<Scoped<Function<Bounds, Bounds>>> BOUNDS = new ExtensionRegistry<>();
    private static final ExtensionRegistry<Scoped<BiFunction<String, Point, Optional<Point>>>> PLACEMENT = new ExtensionRegistry<>();
    public static void registerBackgroundLayers(String id, int priority, String category, Supplier<List<BackgroundLayer>> layers) { LAYERS.register(id, priority, new Scoped<>(category, layers)); }
    public static void registerBounds(String id, int priority, String category, Function<Bounds, Bounds> bounds) { BOUNDS.register(id, priority, new Scoped<>(category, bounds)); }
    public static void registerPlacement(String id, int priority, String category, BiFunction<String, Point, Optional<Point>> placement) { PLACEMENT.register(id, priority, new Scoped<>(category, placement)); }
    /**
     * Entries for the category are tried in order, and an empty list falls through to the next; if
     * none yields layers the result is an empty list.
     */
    public static List<BackgroundLayer> layers(String category) { for (var row : LAYERS.entries()) if (row.value().category().equals(category)) { var layers = row.value().provider().get(); if (!layers.isEmpty()) return layers; } return List.of(); }
    /**
     * Only the first entry matching the category is applied, to the fallback; later entries for
     * the same category are never reached.
     */
    public static Bounds bounds(String category, Bounds fallback) { for (var row : BOUNDS.entries()) if (row.value().category().equals(category)) return row.value().provider().apply(fallback); return fallback; }
    /**
     * The first provider that returns a present point wins; an empty Optional passes to the next
     * provider, ending at the fallback.
     */
    public static Point centre(String category, String key, Point fallback) { for (var row : PLACEMENT.entries()) if (row.value().category().equals(category)) { var point = row.value().provider().apply(key, fallback); if (point.isPresent()) return point.get(); } return fallback; }
    private ResearchPresentation() {}
    public static void registerCategoryOrder(String id, int priority, String category, int rank) { ORDER.register(id, priority, new Order(category, rank)); }
    public static void registerBackground(String id, int priority, String category, Supplier<Optional<String>> texture) { BACKGROUNDS.register(id, priority, new Background(category, texture)); }
    /**
     * TUTORIAL always sorts first, then categories go by the first registered rank for their key,
     * with unranked ones at 0. The sort is stable, so equal ranks keep input order. Example: A
     * ranked 5, B unranked, C ranked -1 gives TUTORIAL, C, B, A.
     */
    public static List<ResearchCatalog.Category> order(List<ResearchCatalog.Category> categories) { return categories.stream().sorted(Comparator.comparingInt((ResearchCatalog.Category category) -> category.key().equals("TUTORIAL") ? 0 : 1).thenComparingInt(category -> { for (var entry : ORDER.entries()) if (entry.value().category().equals(category.key())) return entry.value().rank(); return 0; })).toList(); }
    /**
     * As in centre, an empty texture falls through to the next entry for the category and finally
     * to fallback.
     */
    public static String background(String category, String fallback) { for (var entry : BACKGROUNDS.entries()) if (entry.value().category().equals(category)) { var result = entry.value().texture().get(); if (result.isPresent()) return result.get(); } return fallback; }
}

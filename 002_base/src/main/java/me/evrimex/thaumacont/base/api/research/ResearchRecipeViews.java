/*
 * Lets registered hooks rewrite recipe entries and hide research pages, but only when the
 * effective side is not the server. On the server both methods hand back the input unchanged,
 * apart from copying the page list.
 */
package me.evrimex.thaumacont.base.api.research;

import java.util.List;
import java.util.Objects;
import java.util.function.BiPredicate;
import java.util.function.UnaryOperator;

import me.evrimex.thaumacont.base.api.util.ExtensionRegistry;
import me.evrimex.thaumacont.base.research.ResearchPage;
import me.evrimex.thaumacont.base.research.ResearchPageRecipes;

import net.minecraftforge.fml.util.thread.EffectiveSide;

/** Client-only recipe mutation and filtering; the server side keeps the originals. */
public final class ResearchRecipeViews {
    private static final ExtensionRegistry<UnaryOperator<ResearchPageRecipes.Entry>> RECIPES = new ExtensionRegistry<>();
    private static final ExtensionRegistry<BiPredicate<String, ResearchPage>> PAGES = new ExtensionRegistry<>();

    private ResearchRecipeViews() {}

    public static void registerRecipeView(String id, int priority, UnaryOperator<ResearchPageRecipes.Entry> provider) { RECIPES.register(id, priority, provider); }
    public static void registerPageVisibility(String id, int priority, BiPredicate<String, ResearchPage> visible) { PAGES.register(id, priority, visible); }

    public static ResearchPageRecipes.Entry recipe(ResearchPageRecipes.Entry original) {
        if (EffectiveSide.get().isServer()) return original;
        var result = original;
        // Operators chain in registry order, each receiving the previous result; a null return
        // throws NullPointerException.
        for (var entry : RECIPES.entries()) result = Objects.requireNonNull(entry.value().apply(result));
        return result;
    }

    public static List<ResearchPage> visible(String research, List<ResearchPage> pages) {
        // Returns an unmodifiable copy, so both branches give the caller a list it cannot modify.
        if (EffectiveSide.get().isServer()) return List.copyOf(pages);
        // A page is kept only if every visibility predicate accepts it for this research key.
        return pages.stream().filter(page -> PAGES.entries().stream().allMatch(entry -> entry.value().test(research, page))).toList();
    }
}

/*
 * Finds the research whose book page makes an item: every page that names page recipes is
 * checked, in page order, against the outputs of those recipes (crafting, crucible and infusion;
 * an ore or sequence output counts with each of its stacks). A target is the research and the
 * index of the page that holds the recipe.
 */
package me.evrimex.thaumacont.base.research;

import java.util.List;
import java.util.Map;
import java.util.Optional;
import java.util.function.Predicate;
import java.util.stream.Stream;

public class ResearchRecipeLinks {
    /** A research and the index of its page that makes the item. */
    public record Target(String research, int sourcePage) {}

    private final ResearchPages pages;
    private final ResearchPageRecipes recipes;

    public ResearchRecipeLinks(ResearchPages pages, ResearchPageRecipes recipes) {
        this.pages = pages;
        this.recipes = recipes;
    }

    /** The first page, of research the player may read, whose recipe output matches. */
    public Optional<Target> find(Predicate<ResearchDefinition.Stack> output, Predicate<String> readable) {
        return search(output, readable);
    }

    /** As find, among research the player has completed. */
    public Optional<Target> findCompleted(Predicate<ResearchDefinition.Stack> output, Predicate<String> known) {
        return search(output, known);
    }

    private Optional<Target> search(Predicate<ResearchDefinition.Stack> output, Predicate<String> research) {
        for (Map.Entry<String, List<ResearchPage>> entry : pages.entries().entrySet()) {
            if (!research.test(entry.getKey())) continue;
            List<ResearchPage> list = entry.getValue();
            for (int index = 0; index < list.size(); index++)
                if (keys(list.get(index).recipe()).map(recipes.entries()::get).filter(java.util.Objects::nonNull)
                        .flatMap(recipe -> outputs(recipe.definition())).anyMatch(output))
                    return Optional.of(new Target(entry.getKey(), index));
        }
        return Optional.empty();
    }

    private static Stream<String> keys(ResearchPage.Recipe recipe) {
        if (recipe instanceof ResearchPage.Reference reference) return reference.keys().stream();
        if (recipe instanceof ResearchPage.Sequence sequence) return sequence.elements().stream().flatMap(ResearchRecipeLinks::keys);
        return Stream.empty();
    }

    private static Stream<ResearchDefinition.Stack> outputs(ResearchPageRecipes.Definition definition) {
        if (definition instanceof ResearchPageRecipes.Crafting crafting) return stacks(crafting.output());
        if (definition instanceof ResearchPageRecipes.Crucible crucible) return stacks(crucible.output());
        if (definition instanceof ResearchPageRecipes.Infusion infusion) {
            try {
                return Stream.of(ResearchInfusionDisplay.output(infusion).stack());
            } catch (IllegalArgumentException noStack) {
                return stacks(infusion.output());
            }
        }
        return Stream.empty();
    }

    private static Stream<ResearchDefinition.Stack> stacks(ResearchPage.Recipe recipe) {
        if (recipe instanceof ResearchPage.Item item) return Stream.of(item.stack());
        if (recipe instanceof ResearchPage.Ore ore) return ore.elements().stream().flatMap(ResearchRecipeLinks::stacks);
        if (recipe instanceof ResearchPage.Sequence sequence) return sequence.elements().stream().flatMap(ResearchRecipeLinks::stacks);
        return Stream.empty();
    }
}

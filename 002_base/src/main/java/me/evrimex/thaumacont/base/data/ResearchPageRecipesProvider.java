/*
 * Loads the named research page recipes and the research pages from the research baseline. It
 * upgrades the pages' book definitions for the thaumacontinuum namespace, checks every recipe
 * against the decoded pages, and writes the recipes as a format-1 data pack file.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.research.ResearchPageRecipes;
import me.evrimex.thaumacont.base.research.ResearchPages;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

/** Validates the named research page recipes against the research pages and writes them to the data pack. */
public class ResearchPageRecipesProvider implements DataProvider {
    private final PackOutput output;

    public ResearchPageRecipesProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        // An unset tc4revival.researchBaseline property makes requireNonNull throw before the try,
        // so that failure is thrown rather than returned as a failed future.
        var directory = Path.of(Objects.requireNonNull(System.getProperty("tc4revival.researchBaseline")));
        try (
                var recipesReader = Files.newBufferedReader(directory.resolve("research-page-recipes.json"), StandardCharsets.UTF_8);
                var pagesReader = Files.newBufferedReader(directory.resolve("research-pages.json"), StandardCharsets.UTF_8)
        ) {
            var entries = JsonParser.parseReader(recipesReader).getAsJsonArray();
            var importedPages = JsonParser.parseReader(pagesReader).getAsJsonArray();
            // The imported page array is upgraded before decoding, so validation sees the upgraded
            // pages.
            BookDefinitionMigration.upgrade(importedPages, "thaumacontinuum");
            var pages = ResearchPages.decode(importedPages);
            // Validation runs on the entries as imported and again after preserveAspectOrder. The
            // same entries array is then written, so whatever that call leaves in it must also
            // pass.
            ResearchPageRecipes.decode(entries).validate(pages);
            ResearchPagesProvider.preserveAspectOrder(entries);
            ResearchPageRecipes.decode(entries).validate(pages);
            var root = new JsonObject();
            root.addProperty("format", 1);
            root.add("entries", entries);
            return DataProvider.m_253162_(cache, root, output.m_247566_(PackOutput.Target.DATA_PACK)
                    .resolve("thaumacontinuum/research_page_recipes/legacy.json"));
        } catch (IOException failure) {
            // Read failures from either file come back as a failed future rather than being
            // thrown.
            return CompletableFuture.failedFuture(failure);
        }
    }

    @Override
    public String m_6055_() {
        return "TC4 named research page recipes";
    }
}

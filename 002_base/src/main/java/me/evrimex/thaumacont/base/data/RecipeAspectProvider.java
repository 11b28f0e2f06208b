/*
 * Produces recipe_aspect_inputs/legacy.json from four legacy JSON arrays in the baseline
 * directory. LegacyRecipeEvidence.convert combines item definitions, registered aspects, crafting
 * recipes and Thaumcraft recipes into RecipeAspectData. An engine is built from that data and the
 * aspect catalog before the data is encoded and written, and read failures become a failed future.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;

import java.io.BufferedReader;
import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectEngine;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectJson;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class RecipeAspectProvider implements DataProvider {
    private final PackOutput output;

    public RecipeAspectProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        try {
            // The four files are read left to right in argument order, and the first read that
            // fails stops the rest.
            RecipeAspectData data = LegacyRecipeEvidence.convert(
                    read("item-definitions.json"), read("registered-aspects.json"),
                    read("crafting-recipes.json"), read("thaumcraft-recipes.json"));
            // Constructed only to validate the converted data against the aspect catalog
            new RecipeAspectEngine(data, TCAspects.catalog());
            return DataProvider.m_253162_(cache, RecipeAspectJson.encode(data), output
                    .m_247566_(PackOutput.Target.DATA_PACK)
                    .resolve("thaumacontinuum/recipe_aspect_inputs/legacy.json"));
        } catch (IOException error) { return CompletableFuture.failedFuture(error); }
    }

    private JsonArray read(String name) throws IOException {
        // An unset property throws IllegalStateException, which the IOException catch in run does
        // not handle, so it escapes run.
        String root = System.getProperty("tc4revival.legacyBaseline");
        if (root == null) {
            throw new IllegalStateException("DataGen baseline directory was not configured");
        }
        try (BufferedReader reader = Files.newBufferedReader(Path.of(root).resolve(name),
                StandardCharsets.UTF_8)) {
            // The top-level JSON value must be an array, and try-with-resources closes the reader
            // whether parsing succeeds or not.
            return JsonParser.parseReader(reader).getAsJsonArray();
        }
    }

    @Override public String m_6055_() { return "TC4 legacy recipe aspect calculation inputs"; }
}

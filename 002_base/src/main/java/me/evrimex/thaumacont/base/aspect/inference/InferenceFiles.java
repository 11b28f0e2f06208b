/*
 * The advanced inference folder, config/thaumacontinuum/advanced-inference: the admin's input
 * files (item-fallback.json, keyword-fallback.json, jei-recipes.json, verify.json, limits.json)
 * and the written results. defaults creates the keyword file with the default rules when it is
 * missing; read gives an empty object for a missing file.
 */
package me.evrimex.thaumacont.base.aspect.inference;

import com.google.gson.GsonBuilder;
import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.ThaumaContinuum;

import net.minecraftforge.fml.loading.FMLPaths;

public final class InferenceFiles {
    private static final String[][] KEYWORDS = {
            {"log|wood|plank", "arbor"}, {"ingot|nugget|metal", "metallum"}, {"glass|crystal|gem", "vitreus"},
            {"stone|cobble|rock", "terra"}, {"sand|dirt|gravel", "terra"}, {"wool|cloth|carpet", "pannus"},
            {"dye|pigment", "sensus"}, {"seed|sapling|leaves|flower", "herba"}, {"water|ice", "aqua"}, {"fire|lava|blaze", "ignis"}};

    private InferenceFiles() {}

    public static Path directory() { return FMLPaths.CONFIGDIR.get().resolve("thaumacontinuum").resolve("advanced-inference"); }

    /** The default keyword rules: a pattern over "key display-name" and the aspects it gives. */
    public static JsonObject defaultKeywords() {
        JsonArray rules = new JsonArray();
        for (String[] keyword : KEYWORDS) {
            JsonObject rule = new JsonObject();
            rule.addProperty("pattern", keyword[0]);
            JsonObject aspects = new JsonObject();
            aspects.addProperty(keyword[1], 1);
            rule.add("aspects", aspects);
            rules.add(rule);
        }
        JsonObject root = new JsonObject();
        root.add("rules", rules);
        return root;
    }

    /** Writes the keyword file with the default rules when it does not exist. */
    public static void defaults() throws IOException {
        Path keywords = directory().resolve("keyword-fallback.json");
        if (Files.exists(keywords)) return;
        Files.createDirectories(directory());
        Files.writeString(keywords, new GsonBuilder().setPrettyPrinting().create().toJson(defaultKeywords()), StandardCharsets.UTF_8);
    }

    public static JsonObject read(String name) throws IOException {
        Path file = directory().resolve(name);
        if (!Files.isRegularFile(file)) return name.equals("keyword-fallback.json") ? defaultKeywords() : new JsonObject();
        return JsonParser.parseString(Files.readString(file, StandardCharsets.UTF_8)).getAsJsonObject();
    }

    /** Writes a result file off the server thread; a failure is logged. */
    public static CompletableFuture<Void> writeAsync(Path directory, String name, JsonObject json) {
        String text = new GsonBuilder().setPrettyPrinting().create().toJson(json);
        return CompletableFuture.runAsync(() -> {
            try {
                Files.createDirectories(directory);
                Files.writeString(directory.resolve(name), text, StandardCharsets.UTF_8);
            } catch (IOException e) {
                ThaumaContinuum.LOGGER.warn("Cannot write {}", directory.resolve(name), e);
            }
        });
    }
}

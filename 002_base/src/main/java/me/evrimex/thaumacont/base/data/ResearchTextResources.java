/*
 * Checks, without writing any files, that every texture the research book may show has an entry in
 * OriginalResources.mappings(). Texture ids are gathered into a sorted set from three sources:
 * fixed interface textures, the icons, backgrounds and explicit research icons in the baseline
 * catalog, and pictures embedded in research page text of the en_US and zh_CN language files. Each
 * collected id is then checked.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonParser;

import java.io.IOException;
import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Objects;
import java.util.TreeSet;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.research.ResearchText;
import me.evrimex.thaumacont.base.resources.OriginalResources;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraftforge.common.data.ExistingFileHelper;

/// Validates extracted research text artwork and external icon mappings.
public class ResearchTextResources implements DataProvider {
    /// Pack output destination.
    private final PackOutput output;
    /// Existing file resolver.
    private final ExistingFileHelper existingFiles;

    /// Creates a research-text resource validator.
    ///
    /// @param output pack output
    /// @param existingFiles generated and source resources
    public ResearchTextResources(PackOutput output, ExistingFileHelper existingFiles) {
        this.output = output;
        this.existingFiles = existingFiles;
    }

    /**
     * An unmapped texture throws IllegalStateException from the call instead of failing the
     * future, and only IOException becomes a failed future. Success returns an already completed
     * future holding null.
     */
    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        var legacy = Path.of(Objects.requireNonNull(System.getProperty("tc4revival.legacyResources"))).resolve("assets");
        // The TreeSet drops ids requested more than once and checks them in sorted order, so the
        // alphabetically first unmapped id is the one reported.
        var requested = new TreeSet<String>();
        requested.add("thaumacontinuum:textures/gui/gui_researchbook.png");
        requested.add("thaumacontinuum:textures/gui/gui_researchbook_overlay.png");
        requested.add("thaumacontinuum:textures/gui/gui_research.png");
        requested.add("thaumacontinuum:textures/misc/nodes.png");
        requested.add("thaumacontinuum:textures/misc/particles.png");
        try {
            var baseline = Path.of(Objects.requireNonNull(System.getProperty("tc4revival.researchBaseline")));
            try (var importedCatalog = Files.newBufferedReader(baseline.resolve("research-catalog.json"), StandardCharsets.UTF_8)) {
                for (var categoryElement : JsonParser.parseReader(importedCatalog).getAsJsonArray()) {
                    var category = categoryElement.getAsJsonObject();
                    requested.add(category.get("icon").getAsString());
                    requested.add(category.get("background").getAsString());
                    for (var entryElement : category.getAsJsonArray("research")) {
                        // icon_resource is optional per research entry, and a missing key or a
                        // JSON null adds nothing. By contrast, icon and background are read from
                        // every category.
                        var explicitIcon = entryElement.getAsJsonObject().get("icon_resource");
                        if (explicitIcon != null && !explicitIcon.isJsonNull()) requested.add(explicitIcon.getAsString());
                    }
                }
            }
            for (var locale : new String[] {"en_US", "zh_CN"}) {
                for (var line : Files.readAllLines(legacy.resolve("thaumacontinuum/lang/" + locale + ".lang"), StandardCharsets.UTF_8)) {
                    // Only page-text keys are scanned. The value is everything after the first
                    // '=', a line without '=' is skipped, and only Picture parts from
                    // ResearchText.parse add textures.
                    if (!line.startsWith("tc.research_page.")) continue;
                    var separator = line.indexOf('=');
                    if (separator < 0) continue;
                    for (var part : ResearchText.parse(line.substring(separator + 1))) {
                        if (part instanceof ResearchText.Picture picture) requested.add(picture.texture());
                    }
                }
            }
            for (var texture : requested) {
                // Every colon becomes a slash under assets/, so
                // thaumacontinuum:textures/misc/nodes.png is looked up as
                // assets/thaumacontinuum/textures/misc/nodes.png.
                var resource = "assets/" + texture.replace(':', '/');
                if (!OriginalResources.mappings().containsKey(resource)) {
                    throw new IllegalStateException("Research picture missing external mapping: " + resource);
                }
            }
            return CompletableFuture.completedFuture(null);
        } catch (IOException failure) {
            return CompletableFuture.failedFuture(failure);
        }
    }

    @Override
    public String m_6055_() {
        return "TC4 research book and browser artwork";
    }
}

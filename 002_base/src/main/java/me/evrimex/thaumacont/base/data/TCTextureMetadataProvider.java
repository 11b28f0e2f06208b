/*
 * Writes three resource-pack JSON files, each built and passed separately to
 * DataProvider.m_253162_: an mcmeta for the balanced shard item texture, an mcmeta for the
 * scanscreen model texture, and a source list for the vanilla blocks atlas. The three write
 * futures are combined, so the run completes only when all three are done.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class TCTextureMetadataProvider implements DataProvider {

    private final PackOutput output;

    public TCTextureMetadataProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {

        // Shard metadata
        JsonObject shardMeta = new JsonObject();
        // An empty "animation" object marks the texture as animated, leaving every frame setting
        // at its default.
        shardMeta.add("animation", new JsonObject());
        CompletableFuture<?> shardFuture = DataProvider.m_253162_(
                cache,
                shardMeta,
                output.m_247566_(PackOutput.Target.RESOURCE_PACK)
                        .resolve("thaumacontinuum/textures/item/shard_balanced.png.mcmeta")
        );

        // Scanscreen lens
        JsonObject lensMeta = new JsonObject();
        JsonObject textureLens = new JsonObject();
        // Setting blur to true turns on smoothed filtering for the lens texture.
        textureLens.addProperty("blur", true);
        lensMeta.add("texture", textureLens);
        CompletableFuture<?> lensFuture = DataProvider.m_253162_(
                cache,
                lensMeta,
                output.m_247566_(PackOutput.Target.RESOURCE_PACK)
                        .resolve("thaumacontinuum/textures/models/scanscreen.png.mcmeta")
        );

        // Block atlas
        JsonObject atlas = new JsonObject();
        JsonArray sources = new JsonArray();

        // Entries are texture paths under the namespace, so "models/trunk" becomes
        // thaumacontinuum:models/trunk.
        List<String> blocks = List.of(
                "blocks/woodplain",
                "blocks/empty",
                "blocks/manapod_stem_0",
                "blocks/manapod_stem_1",
                "blocks/manapod_stem_2",
                "blocks/paving_stone_travel",
                "blocks/paving_stone_warding",
                "items/mana_bean",
                "models/trunk",
                "models/table",
                "models/restable",
                "models/vis_relay"
        );

        // Sources for the block atlas
        for (String block : blocks) {
            JsonObject sub = new JsonObject();
            // A minecraft:single source adds exactly one named texture to the atlas per entry.
            sub.addProperty("type", "minecraft:single");
            sub.addProperty("resource", "thaumacontinuum:" + block);
            sources.add(sub);
        }

        atlas.add("sources", sources);

        // Written under the minecraft namespace at atlases/blocks.json, so these sources extend
        // the vanilla blocks atlas instead of defining a new atlas.
        CompletableFuture<?> atlasFuture = DataProvider.m_253162_(
                cache,
                atlas,
                output.m_247566_(PackOutput.Target.RESOURCE_PACK)
                        .resolve("minecraft/atlases/blocks.json")
        );

        // allOf completes once every write has finished, and completes exceptionally if any of
        // them fails.
        return CompletableFuture.allOf(shardFuture, lensFuture, atlasFuture);
    }

    @Override
    public String m_6055_() {
        return "TC4 texture metadata and atlas sources";
    }
}

/*
 * The alignment recipes, read on every data reload from data/<namespace>/alignment/*.json. Each
 * file turns one item on the alignment core into another, given enough positive and negative
 * pedestals around the core:
 * {"input": "minecraft:quartz", "result": "thaumacont_omniverse:aligned_crystal", "positive": 2, "negative": 2}
 * A file that cannot be read is logged and skipped. The client gets the same list through
 * AlignmentNetwork.
 */
package me.evrimex.thaumacont.omniverse.alignment;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.logging.LogUtils;

import org.slf4j.Logger;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManager;
import net.minecraft.server.packs.resources.SimplePreparableReloadListener;
import net.minecraft.util.profiling.ProfilerFiller;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.registries.ForgeRegistries;

public class AlignmentDefinitions extends SimplePreparableReloadListener<Map<ResourceLocation, AlignmentDefinitions.Definition>>
{
    private static final Logger LOGGER = LogUtils.getLogger();
    private static volatile Map<ResourceLocation, Definition> current = Map.of();

    /** One recipe: input becomes result with at least positive and negative pedestals. */
    public record Definition(ResourceLocation input, ResourceLocation result, int positive, int negative)
    {
        static Definition read(JsonObject json)
        {
            return new Definition(new ResourceLocation(json.get("input").getAsString()), new ResourceLocation(json.get("result").getAsString()),
                    json.has("positive") ? json.get("positive").getAsInt() : 0, json.has("negative") ? json.get("negative").getAsInt() : 0);
        }

        JsonObject write()
        {
            JsonObject json = new JsonObject();
            json.addProperty("input", input.toString());
            json.addProperty("result", result.toString());
            json.addProperty("positive", positive);
            json.addProperty("negative", negative);
            return json;
        }
    }

    public static Map<ResourceLocation, Definition> all() { return current; }

    static void replace(Map<ResourceLocation, Definition> definitions) { current = Map.copyOf(definitions); }

    /** The recipe whose input is the stack's item, or null. */
    public static Definition find(ItemStack stack)
    {
        ResourceLocation item = ForgeRegistries.ITEMS.getKey(stack.m_41720_());
        for (Definition definition : current.values()) if (definition.input().equals(item)) return definition;
        return null;
    }

    @Override
    protected Map<ResourceLocation, Definition> m_5944_(ResourceManager resources, ProfilerFiller profiler)
    {
        Map<ResourceLocation, Definition> read = new LinkedHashMap<>();
        for (Map.Entry<ResourceLocation, Resource> file : resources.m_214159_("alignment", id -> id.m_135815_().endsWith(".json")).entrySet())
        {
            try (Reader reader = file.getValue().m_215508_())
            {
                read.put(file.getKey(), Definition.read(JsonParser.parseReader(reader).getAsJsonObject()));
            }
            catch (Exception broken)
            {
                LOGGER.warn("Skipping alignment definition {}: {}", file.getKey(), broken.toString());
            }
        }
        return read;
    }

    @Override
    protected void m_5787_(Map<ResourceLocation, Definition> definitions, ResourceManager resources, ProfilerFiller profiler)
    {
        replace(definitions);
    }
}

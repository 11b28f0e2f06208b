/*
 * The mobs a wrath cage can make and the aspect each costs: data files under
 * data/<namespace>/thaumacont_forbidden/cage_mobs/*.json, each an object of entity id to aspect tag
 * (a null removes the entity). Files are read by id, scripts' (the kubejs namespace) last, so a
 * script changes what the data gave; the mod's own file comes with the built-in data.
 */
package me.evrimex.thaumacont.forbidden;

import com.google.gson.JsonElement;
import com.google.gson.JsonParser;

import java.io.Reader;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AddReloadListenerEvent;

public final class CageMobs {
    private static volatile Map<ResourceLocation, String> mobs = Map.of();

    private CageMobs() {
    }

    public static void reload(AddReloadListenerEvent event) {
        event.addListener((ResourceManagerReloadListener) resources -> {
            Map<ResourceLocation, String> read = new LinkedHashMap<>();
            resources.m_214159_("thaumacont_forbidden/cage_mobs", id -> id.m_135815_().endsWith(".json")).keySet().stream()
                    .sorted(java.util.Comparator.comparing((ResourceLocation id) -> id.m_135827_().equals("kubejs")).thenComparing(ResourceLocation::toString)).forEach(id -> {
                for (var resource : resources.m_213829_(id)) try (Reader reader = resource.m_215508_()) {
                    for (Map.Entry<String, JsonElement> entry : JsonParser.parseReader(reader).getAsJsonObject().entrySet()) {
                        if (entry.getValue().isJsonNull()) read.remove(new ResourceLocation(entry.getKey()));
                        else read.put(new ResourceLocation(entry.getKey()), entry.getValue().getAsString());
                    }
                } catch (java.io.IOException | RuntimeException e) {
                    System.err.println("Couldn't parse cage mobs " + id + ": " + e);
                }
            });
            mobs = Map.copyOf(read);
        });
    }

    /** The aspect a cage spends on the mob, or null when the cage cannot make it. */
    public static String aspect(ResourceLocation mob) {
        return mob == null ? null : mobs.get(mob);
    }

    /** A filled mob crystal for each mob a cage can make, for the creative tab. */
    public static List<ItemStack> crystals() {
        return mobs.keySet().stream().map(SpecialItems.MobCrystal::of).toList();
    }
}

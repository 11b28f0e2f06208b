/*
 * KubeJS events that let server scripts edit the addon's data and write the results into the
 * KubeJS data pack. register must run during event registration so scripts can bind to the group.
 * generate then runs when server data is produced, posts each event and turns what the listeners
 * collected into JSON files.
 */
package me.evrimex.thaumacont.forbidden.compat.kubejs;

import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.event.EventJS;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;

import java.util.LinkedHashMap;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.compat.kubejs.PackRowsEvent;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * KubeJS server events of the Forbidden Magic addon.
 *
 * <h3>ForbiddenEvents (server scripts)</h3>
 * <ul>
 *   <li>{@code ForbiddenEvents.cageMobs} -> {@code event.add(id, aspect)} and
 *       {@code event.remove(id)} for the cage mob map
 *       ({@code thaumacont_forbidden/cage_mobs/pack}).</li>
 *   <li>{@code ForbiddenEvents.skullAxeHeads} for the skull axe heads
 *       ({@code thaumacont_forbidden/skull_axe_heads}).</li>
 *   <li>{@code ForbiddenEvents.sinChances} for the sin chances
 *       ({@code thaumacont_forbidden/sin_chances}).</li>
 * </ul>
 *
 * {@code remove(...)} writes the key with a null value. All results are written into the
 * KubeJS data pack in {@link #generate}.
 */
public final class AddonEvents {
    private static final EventGroup GROUP = EventGroup.of("ForbiddenEvents");
    private static final EventHandler CAGE_MOBS = GROUP.server("cageMobs", () -> CageEvent.class);
    private static final EventHandler HEADS = GROUP.server("skullAxeHeads", () -> PackRowsEvent.class);
    private static final EventHandler CHANCES = GROUP.server("sinChances", () -> PackRowsEvent.class);

    private AddonEvents() {}

    public static void register() {
        GROUP.register();
    }

    public static void generate(DataPackEventJS pack) {
        new PackRowsEvent().publish(HEADS, pack, "thaumacont_forbidden/skull_axe_heads");
        new PackRowsEvent().publish(CHANCES, pack, "thaumacont_forbidden/sin_chances");
        // The cage file is written only when a script listens, so with no listener no cage_mobs
        // JSON is added at all.
        if (!CAGE_MOBS.hasListeners()) {
            return;
        }

        CageEvent event = new CageEvent();
        CAGE_MOBS.post(event);
        JsonObject json = new JsonObject();
        // Insertion order is kept, and a later call for the same id overwrites the value but keeps
        // the key's first position. Gson turns a null value from remove into a JSON null.
        event.entries.forEach(json::addProperty);
        pack.addJson(ResourceLocation.parse("kubejs:thaumacont_forbidden/cage_mobs/pack"), json);
    }

    public static class CageEvent extends EventJS {
        private final Map<String, String> entries = new LinkedHashMap<>();

        public void add(ResourceLocation entity, String aspect) {
            // Unknown entity ids are rejected at script time.
            if (!ForgeRegistries.ENTITY_TYPES.containsKey(entity)) {
                throw new IllegalArgumentException("Unknown cage entity " + entity);
            }
            // The aspect name is resolved through the catalog, and its tag() string is stored
            // rather than the raw argument.
            entries.put(entity.toString(), TCAspects.catalog().require(aspect).tag());
        }

        public void remove(ResourceLocation entity) {
            entries.put(entity.toString(), null);
        }
    }
}

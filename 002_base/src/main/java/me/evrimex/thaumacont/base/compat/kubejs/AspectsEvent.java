/*
 * The server script event that sets item and entity aspects (ThaumaContinuumEvents.aspects).
 * Scripts call item(id or #tag, aspects) and entity(id, aspects); generate writes what they set as
 * kubejs:item_aspects/scripts and kubejs:entity_aspects/scripts, which the aspect tables load with
 * the other data packs. export writes the aspect catalog for /kubejs export.
 */
package me.evrimex.thaumacont.base.compat.kubejs;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.event.EventJS;
import dev.latvian.mods.kubejs.script.ScriptType;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;
import dev.latvian.mods.kubejs.server.DataExport;

import java.util.ArrayList;
import java.util.List;

import me.evrimex.thaumacont.base.aspect.TCAspects;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspectJson;
import me.evrimex.thaumacont.base.aspect.entity.EntityAspectRule;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectJson;
import me.evrimex.thaumacont.base.aspect.item.ItemAspectRule;
import me.evrimex.thaumacont.base.compat.kubejs.component.AspectCosts;

import net.minecraft.resources.ResourceLocation;

/**
 * The KubeJS event posted once per data generation; each instance collects the rules one script
 * run sets, so nothing carries over from an earlier reload.
 */
public class AspectsEvent extends EventJS {
    /**
     * Set by register and null until then, in which case generate returns without posting or
     * writing anything.
     */
    private static EventHandler handler;
    /**
     * Rules in the order scripts called item or entity; they are encoded in that order, with
     * nothing removing duplicates.
     */
    private final List<ItemAspectRule> items = new ArrayList<>();
    private final List<EntityAspectRule> entities = new ArrayList<>();

    public static void register(EventGroup group) { handler = group.server("aspects", () -> AspectsEvent.class); }

    /** Sets the aspects of an item id, or of every item of a tag given as #tag. */
    public void item(String target, Object aspects) {
        // Each entry returned by AspectCosts.amounts becomes one Quantity made from the entry's
        // key and its value read as an int.
        List<ItemAspectRule.Quantity> quantities = new ArrayList<>();
        AspectCosts.amounts(aspects, false).entrySet().forEach(e -> quantities.add(new ItemAspectRule.Quantity(e.getKey(), e.getValue().getAsInt())));
        // A leading # selects the tag form: "#forge:ores" gives a rule with no ids and the tag
        // "forge:ores", while "minecraft:stone" gives a rule with that one id and a null tag.
        items.add(target.startsWith("#") ? new ItemAspectRule(List.of(), target.substring(1), quantities) : new ItemAspectRule(List.of(target), null, quantities));
    }

    public void entity(String id, Object aspects) {
        List<EntityAspectRule.Quantity> quantities = new ArrayList<>();
        AspectCosts.amounts(aspects, false).entrySet().forEach(e -> quantities.add(new EntityAspectRule.Quantity(e.getKey(), e.getValue().getAsInt())));
        // The id is passed both as it stands and with a "kubejs:" prefix, so
        // entity("minecraft:zombie", ...) gives the second value "kubejs:minecraft:zombie"; the
        // variant is always ANY and the string after it is empty.
        entities.add(new EntityAspectRule(id, "kubejs:" + id, EntityAspectRule.Variant.ANY, "", quantities));
    }

    public static void generate(DataPackEventJS pack) {
        if (handler == null) return;
        AspectsEvent event = new AspectsEvent();
        // Scripts run during this post and fill the event's lists through item and entity.
        handler.post(ScriptType.SERVER, event);
        // Each file is added only when its list has rules, so a reload with no script calls adds
        // neither resource.
        if (!event.items.isEmpty()) pack.addJson(ResourceLocation.fromNamespaceAndPath("kubejs", "item_aspects/scripts"), ItemAspectJson.encode(event.items));
        if (!event.entities.isEmpty()) pack.addJson(ResourceLocation.fromNamespaceAndPath("kubejs", "entity_aspects/scripts"), EntityAspectJson.encode(event.entities));
    }

    public static void export(DataExport export) {
        JsonArray aspects = new JsonArray();
        // One JSON row per catalog aspect, in the order all() returns them, holding its tag,
        // colour and component list.
        TCAspects.catalog().all().forEach(aspect -> {
            JsonObject row = new JsonObject();
            row.addProperty("tag", aspect.tag());
            row.addProperty("color", aspect.color());
            JsonArray components = new JsonArray();
            aspect.components().forEach(components::add);
            row.add("components", components);
            aspects.add(row);
        });
        export.addJson("thaumacontinuum/aspects.json", aspects);
    }
}

/*
 * Defines three server events in one KubeJS group for osmotic enchantments, imbued fire and mob
 * essences. Each event lets scripts add, modify or remove JSON rows. generate hands a new instance
 * of each event, its handler and a folder name to publish. The group and handlers are shared
 * static state, and register must run before the events can fire.
 */
package me.evrimex.thaumacont.tinkerer.compat.kubejs;

import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.event.EventGroup;
import dev.latvian.mods.kubejs.event.EventHandler;
import dev.latvian.mods.kubejs.script.data.DataPackEventJS;

import java.util.List;

import me.evrimex.thaumacont.base.compat.kubejs.PackRowsEvent;

public final class AddonEvents {

    private static final EventGroup GROUP = EventGroup.of("TinkererEvents");

    private static final EventHandler ENCHANTMENTS = GROUP.server("osmoticEnchantments", () -> Enchantments.class);
    private static final EventHandler FIRE = GROUP.server("imbuedFire", () -> Fire.class);
    private static final EventHandler ESSENCES = GROUP.server("mobEssences", () -> Essences.class);

    public static void register() {
        GROUP.register();
    }

    public static void generate(DataPackEventJS pack) {
        new Enchantments().publish(ENCHANTMENTS, pack, "osmotic_enchantments");
        new Fire().publish(FIRE, pack, "imbued_fire");
        new Essences().publish(ESSENCES, pack, "mob_essences");
    }

    public static class Enchantments extends PackRowsEvent {
        public Row add(String enchantment, JsonObject aspects) {
            // The enchantment string on its own is the row key.
            return new Row(row(enchantment)).set("enchantment", enchantment).set("aspects", aspects);
        }

        @Override
        public Row modify(String enchantment, JsonObject aspects) {
            JsonObject fields = new JsonObject();
            fields.add("aspects", aspects);
            return super.modify(enchantment, fields);
        }
    }

    public static class Fire extends PackRowsEvent {
        public Row add(String aspect, String from, String to) {
            // The row key joins aspect and source with a slash, so aspect "ignis" from "x" gives
            // "ignis/x".
            return new Row(row(aspect + "/" + from)).set("aspect", aspect).set("from", from).set("to", to);
        }

        /**
         * Uses the same aspect/from key as add, but marks the row with remove true and no to
         * value. It returns nothing, so it cannot be chained.
         */
        public void remove(String aspect, String from) {
            JsonObject data = row(aspect + "/" + from);
            data.addProperty("aspect", aspect);
            data.addProperty("from", from);
            data.addProperty("remove", true);
        }
    }

    public static class Essences extends PackRowsEvent {
        public Row add(String entity, List<String> aspects) {
            // The entity string is the row key, and the aspects list is stored as given.
            return new Row(row(entity)).set("entity", entity).set("aspects", aspects);
        }
    }
}

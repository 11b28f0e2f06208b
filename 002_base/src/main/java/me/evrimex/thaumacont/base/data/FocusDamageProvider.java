/*
 * Builds the JSON for several thaumacontinuum damage types and extends four vanilla damage-type
 * tags to include them, then hands each tree with its data pack path to DataProvider.m_253162_.
 * Several tag arrays are filled in stages while the type definitions are being built, so their
 * final contents depend on the order of statements here. All futures are joined into one that
 * finishes when every write future finishes.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class FocusDamageProvider implements DataProvider {
    private final PackOutput output;

    public FocusDamageProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        JsonObject definition = new JsonObject();
        definition.addProperty("message_id", "fireball");
        definition.addProperty("scaling", "never");
        definition.addProperty("exhaustion", 0.1D);
        definition.addProperty("effects", "burning");

        // The is_fire array starts with ember and gains fire_arrow further down; because this
        // object is passed on only in the final allOf, the written file lists both entries.
        JsonObject tag = new JsonObject();
        tag.addProperty("replace", false);
        JsonArray values = new JsonArray();
        values.add("thaumacontinuum:ember");
        tag.add("values", values);

        Path root = this.output.m_247566_(PackOutput.Target.DATA_PACK);

        JsonObject taint = new JsonObject();
        taint.addProperty("message_id", "taint");
        taint.addProperty("scaling", "never");
        taint.addProperty("exhaustion", 0.3D);

        JsonObject tentacle = new JsonObject();
        tentacle.addProperty("message_id", "tentacle");
        tentacle.addProperty("scaling", "when_caused_by_living_non_player");
        tentacle.addProperty("exhaustion", 0.1D);

        // The bypasses_armor array ends up with taint, dissolve, air_arrow and order_arrow,
        // because later steps keep appending to bypassValues before this object is passed on at
        // the end.
        JsonObject bypass = new JsonObject();
        bypass.addProperty("replace", false);
        JsonArray bypassValues = new JsonArray();
        bypassValues.add("thaumacontinuum:taint");
        bypass.add("values", bypassValues);

        // Collects the orb, dissolve, three arrow and two tag futures, which are later nested as
        // one allOf inside the returned future.
        ArrayList<CompletableFuture<?>> arrows = new ArrayList<>();
        JsonObject orb = new JsonObject();
        orb.addProperty("message_id", "indirectMagic");
        orb.addProperty("scaling", "never");
        orb.addProperty("exhaustion", 0);
        arrows.add(DataProvider.m_253162_(cache, orb, root.resolve("thaumacontinuum/damage_type/eldritch_orb.json")));

        JsonObject dissolve = new JsonObject();
        dissolve.addProperty("message_id", "dissolve");
        dissolve.addProperty("scaling", "never");
        dissolve.addProperty("exhaustion", 0.3D);
        bypassValues.add("thaumacontinuum:dissolve");
        arrows.add(DataProvider.m_253162_(cache, dissolve, root.resolve("thaumacontinuum/damage_type/dissolve.json")));

        // Each name gives a message_id with no separator but a file name with an underscore, so
        // air yields message_id airarrow in air_arrow.json.
        for (String arrow : List.of("air", "fire", "order")) {
            JsonObject damage = new JsonObject();
            damage.addProperty("message_id", arrow + "arrow");
            damage.addProperty("scaling", "never");
            damage.addProperty("exhaustion", 0.1D);
            arrows.add(DataProvider.m_253162_(cache, damage, root.resolve("thaumacontinuum/damage_type/" + arrow + "_arrow.json")));
        }
        // Only fire_arrow joins the is_fire array, while air_arrow and order_arrow join
        // bypasses_armor; these appends must stay before the final allOf that passes tag and
        // bypass on.
        values.add("thaumacontinuum:fire_arrow");
        bypassValues.add("thaumacontinuum:air_arrow");
        bypassValues.add("thaumacontinuum:order_arrow");

        JsonObject projectile = new JsonObject();
        projectile.addProperty("replace", false);
        JsonArray projectiles = new JsonArray();
        projectiles.add("thaumacontinuum:eldritch_orb");
        // The projectile tag covers the orb and all three arrows, built from the same name list as
        // the loop above, so the two lists must stay in step for every arrow to be tagged.
        for (String arrow : List.of("air", "fire", "order")) {
            projectiles.add("thaumacontinuum:" + arrow + "_arrow");
        }
        projectile.add("values", projectiles);
        arrows.add(DataProvider.m_253162_(cache, projectile, root.resolve("minecraft/tags/damage_type/is_projectile.json")));

        JsonObject magic = new JsonObject();
        magic.addProperty("replace", false);
        JsonArray magicValues = new JsonArray();
        magicValues.add("thaumacontinuum:air_arrow");
        magicValues.add("thaumacontinuum:order_arrow");
        magic.add("values", magicValues);
        // The orb is appended after the array is attached to magic, and still lands in the file
        // because the object holds the array itself and is handed on only in the next statement.
        magicValues.add("thaumacontinuum:eldritch_orb");
        arrows.add(DataProvider.m_253162_(cache, magic, root.resolve("minecraft/tags/damage_type/witch_resistant_to.json")));

        return CompletableFuture.allOf(
                DataProvider.m_253162_(cache, definition, root.resolve("thaumacontinuum/damage_type/ember.json")),
                CompletableFuture.allOf(arrows.toArray(CompletableFuture[]::new)),
                DataProvider.m_253162_(cache, tentacle, root.resolve("thaumacontinuum/damage_type/tentacle.json")),
                DataProvider.m_253162_(cache, taint, root.resolve("thaumacontinuum/damage_type/taint.json")),
                DataProvider.m_253162_(cache, bypass, root.resolve("minecraft/tags/damage_type/bypasses_armor.json")),
                DataProvider.m_253162_(cache, tag, root.resolve("minecraft/tags/damage_type/is_fire.json"))
        );
    }

    @Override
    public String m_6055_() {
        return "TC4 focus damage types";
    }
}

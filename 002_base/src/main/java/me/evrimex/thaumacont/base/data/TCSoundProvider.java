/*
 * Builds one sounds.json document for the thaumacontinuum namespace and writes it into the
 * resource pack output. The run method fills a single root JsonObject in four stages: first three
 * fixed events plus "jar" that list bare name strings, then the named list whose files come from a
 * switch, then "wind" and "swing" with two files each. Each event key maps to an object holding a
 * "sounds" array. The root and its path are then passed to DataProvider.m_253162_, and that call's
 * future is what the run returns.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import java.nio.file.Path;
import java.util.List;
import java.util.concurrent.CompletableFuture;

import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;

public class TCSoundProvider implements DataProvider {

    /**
     * Pack output root; the path of sounds.json is resolved against its resource pack directory.
     */
    private final PackOutput output;

    public TCSoundProvider(PackOutput output) {
        this.output = output;
    }

    /**
     * The whole JSON tree is built synchronously before any write starts, so the returned future
     * covers only the single write of the finished root.
     */
    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        JsonObject root = new JsonObject();

        // golemironshoot
        JsonObject golemironshoot = new JsonObject();
        // Entries in these first four events are bare name strings, not objects carrying a stream
        // flag like the later entries.
        JsonArray golemironshootSounds = new JsonArray();
        golemironshootSounds.add("thaumacontinuum:golemironshoot");
        golemironshoot.add("sounds", golemironshootSounds);
        root.add("golemironshoot", golemironshoot);

        // upgrade
        JsonObject upgrade = new JsonObject();
        JsonArray upgradeSounds = new JsonArray();
        upgradeSounds.add("thaumacontinuum:upgrade");
        upgrade.add("sounds", upgradeSounds);
        root.add("upgrade", upgrade);

        // coins
        JsonObject coins = new JsonObject();
        JsonArray coinsSounds = new JsonArray();
        coinsSounds.add("thaumacontinuum:coins");
        coins.add("sounds", coinsSounds);
        root.add("coins", coins);

        // jar: directly uses jar1..jar4
        JsonArray jarSounds = new JsonArray();
        // Loop runs i = 1..4, giving thaumacontinuum:jar1 through thaumacontinuum:jar4 under the
        // one "jar" event, so the event has four files to choose from.
        for (int i = 1; i <= 4; i++) jarSounds.add("thaumacontinuum:jar" + i);
        JsonObject jar = new JsonObject();
        jar.add("sounds", jarSounds);
        root.add("jar", jar);

        // Named sounds, some of them with numbered variants
        List<String> singles = List.of(
                "runic_shield_effect","runic_shield_charge","creak","squeek","tool","alembicknock",
                "infuserstart","infuser","cameraticks","learn","write","erase","whispers","cameraclack",
                "hhon","hhoff","pech_idle","pech_trade","pech_dice","pech_hit","pech_death","pech_charge",
                "doorfail","key","urnbreak","egidle","egdeath","egattack","egscreech","crabclaw","crabtalk",
                "crabdeath","chant","monolith","tentacle","heartbeat","page","wand","shock","zap",
                "jacobs","craftstart","craftfail","crystal","ice","fireloop","rumble","wandfail",
                "gore","bubble","spill","swarmattack","swarm","fly","roots","wisplive","wispdead",
                "evilportal","pump","brain"
        );

        for (String base : singles) {
            JsonArray array = new JsonArray();
            // Each base name picks its file list here; for example "tentacle" yields
            // tentacle1..tentacle3, so the "tentacle" event gets three entries, while "learn"
            // falls to default and gets one entry named thaumacontinuum:learn. A case whose name
            // is not in singles is never reached.
            List<String> variants = switch (base) {
                case "tentacle" -> List.of("tentacle1","tentacle2","tentacle3");
                case "chant" -> List.of("chant1","chant2","chant3");
                case "egidle" -> List.of("egidle1","egidle2");
                case "crabtalk" -> List.of("crabtalk1","crabtalk2","crabtalk3");
                case "pech_idle" -> List.of("pech_idle1","pech_idle2","pech_idle3");
                // Grouped cases build names from base, so "pech_hit" gives pech_hit1 and
                // pech_hit2, and "pech_charge" gives pech_charge1 and pech_charge2.
                case "pech_hit","pech_charge" -> List.of(base + "1", base + "2");
                case "creak","squeek","tool" -> List.of(base + "1", base + "2");
                case "wisplive" -> List.of("wisplive1","wisplive2","wisplive3");
                case "brain" -> List.of("brain1","brain2","brain3","brain4");
                case "roots" -> List.of("roots1","roots2","roots3");
                case "fly" -> List.of("fly1","fly2");
                case "swarm" -> List.of("swarm1","swarm2","swarm3");
                case "gore" -> List.of("gore1","gore2");
                case "bubble" -> List.of("bubble1","bubble2","bubble3","bubble4");
                case "ice" -> List.of("ice1","ice2","ice3");
                case "shock" -> List.of("shock1","shock2");
                case "zap" -> List.of("zap1","zap2");
                case "page" -> List.of("page1","page2");
                case "pump" -> List.of("pump1","pump2","pump3");
                case "wand" -> List.of("wand1","wand2","wand3");
                case "write" -> List.of("write1","write2");
                case "cameraclack" -> List.of("cameraclack1","cameraclack2","cameraclack3");
                default -> List.of(base);
            };

            for (String sound : variants) {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", "thaumacontinuum:" + sound);
                // Every entry from this loop sets stream to false explicitly.
                entry.addProperty("stream", false);
                array.add(entry);
            }

            JsonObject section = new JsonObject();
            section.add("sounds", array);
            // The event key is the base name, not the variant, so all variants of one name share a
            // single event; JsonObject.add replaces an existing key, so a repeated name would keep
            // only its last section.
            root.add(base, section);
        }

        // Wind and swing sounds
        List<String> multiples = List.of("wind", "swing");
        for (String base : multiples) {
            JsonArray array = new JsonArray();
            // Always exactly two variants: "wind" becomes wind1 and wind2, and "swing" becomes
            // swing1 and swing2.
            int[] variants = {1,2};
            for (int i : variants) {
                JsonObject entry = new JsonObject();
                entry.addProperty("name", "thaumacontinuum:" + base + i);
                entry.addProperty("stream", false);
                array.add(entry);
            }
            JsonObject section = new JsonObject();
            section.add("sounds", array);
            root.add(base, section);
        }

        // Resolves to thaumacontinuum/sounds.json under the resource pack root, the location that
        // holds this namespace's sound definitions.
        Path path = output.m_247566_(PackOutput.Target.RESOURCE_PACK)
                .resolve("thaumacontinuum/sounds.json");
        return DataProvider.m_253162_(cache, root, path);
    }

    @Override
    public String m_6055_() {
        // Fixed label returned by the provider's name method.
        return "TC4 sound definitions";
    }
}

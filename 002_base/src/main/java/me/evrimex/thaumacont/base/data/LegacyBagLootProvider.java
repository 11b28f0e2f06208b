/*
 * Generates the data-pack JSON for the three-tier loot bag pools. definition builds a fixed list
 * of rows, each a stack plus three weights. It then appends one row per old potion metadata value,
 * using the evidence in potion-aspects.json under a baseline directory. potion converts each of
 * those values through the data fixers and checks the result against the registered potion.
 * m_213708_ reads the baseline path from a system property and writes the result to bags.json.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.serialization.Dynamic;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.Map;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.aspect.item.PotionAspectJson;
import me.evrimex.thaumacont.base.aspect.item.PotionAspectRules;
import me.evrimex.thaumacont.base.content.ElementalRingType;

import net.minecraft.SharedConstants;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.ListTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.datafix.DataFixers;
import net.minecraft.util.datafix.fixes.References;
import net.minecraft.world.effect.MobEffect;
import net.minecraft.world.effect.MobEffectInstance;
import net.minecraft.world.item.alchemy.Potion;
import net.minecraftforge.registries.ForgeRegistries;

public class LegacyBagLootProvider implements DataProvider {
    private final PackOutput output;

    public LegacyBagLootProvider(PackOutput output) {
        this.output = output;
    }

    /**
     * Rows appear in the order of the add calls: the fixed items first, then the potion rows. A
     * read failure throws IOException, and any failed potion check throws IllegalStateException,
     * so nothing is returned unless every row built.
     */
    public static JsonObject definition(Path baseline) throws IOException {
        JsonArray entries = new JsonArray();
        add(entries, stack("thaumacontinuum:gold_coin", 1), 2500, 0, 0);
        add(entries, stack("thaumacontinuum:gold_coin", 2), 0, 2250, 0);
        add(entries, stack("thaumacontinuum:gold_coin", 3), 0, 0, 2000);
        add(entries, stack("thaumacontinuum:primordial_pearl", 1), 0, 0, 1);
        add(entries, stack("minecraft:nether_star", 1), 0, 0, 1);
        add(entries, stack("minecraft:diamond", 1), 10, 50, 50);
        add(entries, stack("minecraft:emerald", 1), 15, 75, 75);
        add(entries, stack("minecraft:gold_ingot", 1), 100, 100, 100);
        add(entries, stack("minecraft:ender_pearl", 1), 100, 100, 100);
        add(entries, stack("thaumacontinuum:knowledge_fragment", 1), 25, 25, 25);
        for (String type : new String[] { "amulet", "ring", "belt" })
            add(entries, stack("thaumacontinuum:mundane_" + type, 1), 10, 0, 0);
        for (ElementalRingType type : ElementalRingType.values())
            add(entries, stack("thaumacontinuum:" + type.path(), 1), 0, 5, 7);
        JsonObject amulet = stack("thaumacontinuum:lesser_vis_amulet", 1);
        // The flag is set on the stack object itself, so it sits beside item and count inside the
        // row's stack.
        amulet.addProperty("precharged_amulet", true);
        add(entries, amulet, 0, 6, 6);
        add(entries, stack("thaumacontinuum:runic_ring_lesser", 1), 0, 5, 5);
        add(entries, stack("minecraft:experience_bottle", 1), 5, 10, 20);
        add(entries, stack("minecraft:enchanted_golden_apple", 1), 1, 2, 3);
        add(entries, stack("minecraft:golden_apple", 1), 3, 6, 9);
        add(entries, stack("minecraft:book", 1), 10, 10, 10);
        // The map is keyed by old metadata value, and every combination the loop below builds must
        // have an entry in it.
        Map<Integer, PotionAspectRules.Definition> old = PotionAspectJson.definitions(
            JsonParser.parseString(Files.readString(baseline.resolve("potion-aspects.json"))).getAsJsonArray()
        );
        // Walks 16 bases × 2 forms × 3 variants = 96 metadata values.
        for (int base = 0; base <= 15; base++)
            for (int splash = 0; splash <= 1; splash++)
                for (int variant = 0; variant <= 2; variant++) {
                    // Worked example: base 3, splash 1, variant 2 gives 3 | 16384 | 64 = 16451,
                    // while base 5, splash 0, variant 0 gives 5 | 8192 = 8197.
                    int metadata = base | (splash == 0 ? 8192 : 16384) | (variant == 1 ? 32 : variant == 2 ? 64 : 0);
                    PotionAspectRules.Definition definition = old.get(metadata);
                    if (definition == null) throw new IllegalStateException("Missing old potion evidence for " + metadata);
                    // A value that has evidence but no effects gives no row rather than an error.
                    if (definition.effects().isEmpty()) continue;

                    // The weight is the same in all three tiers and rises with the variant: 1, 2
                    // or 3.
                    add(entries, potion(metadata, definition), variant + 1, variant + 1, variant + 1);
                }
        JsonObject root = new JsonObject();
        root.add("entries", entries);
        return root;
    }

    /**
     * Turns an old metadata value into a stack row. The legacy compound is run through the
     * item-stack data fixer from version 99. The result must name a registered potion whose
     * effects match the old definition in count and, index for index, in effect and amplifier. The
     * old metadata and effects are then stored in the converted tag, and any mismatch throws with
     * the metadata value.
     */
    private static JsonObject potion(int metadata, PotionAspectRules.Definition definition) {
        CompoundTag legacy = new CompoundTag();
        legacy.m_128359_("id", "minecraft:potion");
        legacy.m_128376_("Damage", (short) metadata);
        legacy.m_128344_("Count", (byte) 1);
        legacy.m_128365_("tag", new CompoundTag());
        Dynamic<Tag> fixed = DataFixers.m_14512_().update(
            References.f_16782_,
            new Dynamic<>(NbtOps.f_128958_, legacy),
            99,
            SharedConstants.m_183709_().m_183476_().m_193006_()
        );
        CompoundTag converted = (CompoundTag) fixed.getValue();
        CompoundTag nbt = converted.m_128469_("tag");
        Potion potion = ForgeRegistries.POTIONS.getValue(
            ResourceLocation.parse(nbt.m_128461_("Potion"))
        );
        if (potion == null || potion.m_43488_().size() != definition.effects().size())
            throw new IllegalStateException("Unrepresented old loot potion " + metadata);

        // Durations come from the old definition; only effect and amplifier are checked against
        // the registered potion.
        ListTag effects = new ListTag();
        for (int index = 0; index < definition.effects().size(); index++) {
            PotionAspectRules.Effect old = definition.effects().get(index);
            MobEffect effect = ForgeRegistries.MOB_EFFECTS.getValue(
                ResourceLocation.parse(PotionAspectRules.modernEffect(old.id()))
            );
            if (effect == null || potion.m_43488_().get(index).m_19544_() != effect ||
                    potion.m_43488_().get(index).m_19564_() != old.amplifier())
                throw new IllegalStateException("Mismatched old loot potion " + metadata);

            effects.add(new MobEffectInstance(effect, old.duration(), old.amplifier()).m_19555_(new CompoundTag()));
        }
        nbt.m_128405_("tc4_legacy_potion_metadata", metadata);
        nbt.m_128365_("tc4_legacy_potion_effects", effects);
        // The item id is read back from the converted compound rather than kept as
        // minecraft:potion.
        JsonObject result = stack(converted.m_128461_("id"), 1);
        // The tag is stored as its string form under the nbt key.
        result.addProperty("nbt", nbt.toString());
        return result;
    }

    private static JsonObject stack(String id, int count) {
        JsonObject stack = new JsonObject();
        stack.addProperty("item", id);
        stack.addProperty("count", count);
        return stack;
    }

    /**
     * Appends one row holding the stack and its three weights, kept in parameter order (common,
     * uncommon, rare); zeros are written as given.
     */
    private static void add(JsonArray entries, JsonObject stack, int common, int uncommon, int rare) {
        JsonObject row = new JsonObject();
        row.add("stack", stack);
        JsonArray weights = new JsonArray();
        weights.add(common);
        weights.add(uncommon);
        weights.add(rare);
        row.add("weights", weights);
        entries.add(row);
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        // The tc4revival.legacyBaseline property must name the directory holding
        // potion-aspects.json. A read failure is returned as a failed future instead of being
        // thrown.
        try {
            return DataProvider.m_253162_(cache, definition(
                    Path.of(System.getProperty("tc4revival.legacyBaseline"))
                ), output.m_247566_(PackOutput.Target.DATA_PACK)
                .resolve("thaumacontinuum/legacy_bag_loot/bags.json"));
        } catch (IOException failure) {
            return CompletableFuture.failedFuture(failure);
        }
    }

    @Override
    public String m_6055_() {
        return "TC4 complete three-tier loot bag pools";
    }
}

/*
 * Converts legacy potion aspect definitions into a modern lookup written to
 * potion_aspects/legacy.json. It reads potion-aspects.json from the directory named by the
 * tc4revival.legacyBaseline system property and parses it into definitions keyed by old metadata.
 * For each key in ascending order, it runs a legacy potion item stack through the game's data
 * fixer to find the modern item and potion id. A key is kept only when that potion's registered
 * effects match the legacy effects one for one. Matches fill two maps, which are encoded together
 * with the parsed definitions as PotionAspectData.
 */
package me.evrimex.thaumacont.base.data;

import com.google.gson.JsonArray;
import com.google.gson.JsonParser;
import com.mojang.serialization.Dynamic;

import java.io.IOException;
import java.nio.file.Files;
import java.nio.file.Path;
import java.util.LinkedHashMap;
import java.util.Map;
import java.util.Set;
import java.util.concurrent.CompletableFuture;

import me.evrimex.thaumacont.base.ThaumaContinuum;
import me.evrimex.thaumacont.base.aspect.item.PotionAspectData;
import me.evrimex.thaumacont.base.aspect.item.PotionAspectJson;
import me.evrimex.thaumacont.base.aspect.item.PotionAspectRules;

import net.minecraft.SharedConstants;
import net.minecraft.data.CachedOutput;
import net.minecraft.data.DataProvider;
import net.minecraft.data.PackOutput;
import net.minecraft.nbt.CompoundTag;
import net.minecraft.nbt.NbtOps;
import net.minecraft.nbt.Tag;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.util.datafix.DataFixers;
import net.minecraft.util.datafix.fixes.References;
import net.minecraftforge.registries.ForgeRegistries;

public class PotionAspectProvider implements DataProvider {
    private final PackOutput output;

    public PotionAspectProvider(PackOutput output) {
        this.output = output;
    }

    @Override
    public CompletableFuture<?> m_213708_(CachedOutput cache) {
        try {
            // The property must be set. Only an IOException from reading is turned into a failed
            // future, and any other failure propagates out of run.
            Path baseline = Path.of(System.getProperty("tc4revival.legacyBaseline"));
            JsonArray rawAspects = JsonParser.parseString(
                    Files.readString(baseline.resolve("potion-aspects.json"))).getAsJsonArray();
            var parsed = PotionAspectJson.definitions(rawAspects);
            // defaults maps each modern variant to its first qualifying metadata, and represented
            // maps every matched metadata to its variant. Both keep insertion order, which follows
            // the sorted keys.
            LinkedHashMap<PotionAspectData.Variant, Integer> defaults = new LinkedHashMap<>();
            LinkedHashMap<Integer, PotionAspectData.Variant> represented = new LinkedHashMap<>();
            // Sorting keys ascending makes putIfAbsent below keep the lowest qualifying metadata
            // for each variant.
            parsed.entrySet().stream().sorted(Map.Entry.comparingByKey()).forEach(entry -> {
                int oldMetadata = entry.getKey();
                // Key 32767 is skipped before any conversion.
                if (oldMetadata == 32767) {
                    return;
                }
                // Run the legacy item stack through the vanilla data fixer to find its modern potion
                CompoundTag oldSnapshot = new CompoundTag();
                oldSnapshot.m_128359_("id", "minecraft:potion");
                oldSnapshot.m_128376_("Damage", (short) oldMetadata);
                oldSnapshot.m_128344_("Count", (byte) 1);
                oldSnapshot.m_128365_("tag", new CompoundTag());
                // 99 is passed as the source data version and the running game's data version as
                // the target.
                Dynamic<Tag> modern = DataFixers.m_14512_().update(
                        References.f_16782_,
                        new Dynamic<>(NbtOps.f_128958_, oldSnapshot),
                        99,
                        SharedConstants.m_183709_().m_183476_().m_193006_());
                // Missing fields read as empty strings instead of throwing.
                String itemId = modern.get("id").asString("");
                String potion = modern.get("tag").get("Potion").asString("");
                if (!itemId.equals("minecraft:potion") && !itemId.equals("minecraft:splash_potion")) {
                    return;
                }
                // An id that fails to parse or is absent from the potion registry drops the entry.
                ResourceLocation effectId = ResourceLocation.m_135820_(potion);
                if (effectId == null || !ForgeRegistries.POTIONS.containsKey(effectId)) {
                    return;
                }
                var expectedEffects = ForgeRegistries.POTIONS.getValue(effectId).m_43488_();
                var effects = entry.getValue().effects();
                // Effect lists must match in length, and then index by index in modern effect id
                // and amplifier. Order matters, so the same effects listed in a different order
                // are rejected.
                if (expectedEffects.size() != effects.size()) {
                    return;
                }
                for (int effectIndex = 0; effectIndex < expectedEffects.size(); effectIndex++) {
                    String expectedId = ForgeRegistries.MOB_EFFECTS.getKey(expectedEffects.get(effectIndex).m_19544_()).toString();
                    if (!expectedId.equals(PotionAspectRules.modernEffect(effects.get(effectIndex).id()))
                            || expectedEffects.get(effectIndex).m_19564_() != effects.get(effectIndex).amplifier()) {
                        return;
                    }
                }
                PotionAspectData.Variant variant = new PotionAspectData.Variant(itemId, potion);
                represented.put(oldMetadata, variant);
                // A variant becomes a default for one of the eight listed values, or for an
                // effect-bearing value in either range with bit 16 clear and bits 0x20 and 0x40
                // not both set. For example, 0x2021 qualifies because 0x21 & 0x60 is 0x20, while
                // 0x2061 does not because 0x61 & 0x60 is 0x60.
                boolean standard = Set.of(0, 16, 32, 64, 0x4000, 0x4010, 0x4020, 0x4040).contains(oldMetadata);
                boolean normalEffect = !effects.isEmpty()
                        && (oldMetadata >= 0x2000 && oldMetadata < 0x2080 || oldMetadata >= 0x4000 && oldMetadata < 0x4080)
                        && (oldMetadata & 16) == 0 && (oldMetadata & 0x60) != 0x60;
                if (standard || normalEffect) {
                    defaults.putIfAbsent(variant, oldMetadata);
                }
            });
            PotionAspectData data = new PotionAspectData(parsed, defaults, represented);
            // Runs after the whole pass. Fewer than 40 distinct default variants aborts generation
            // by throwing rather than returning a failed future.
            if (defaults.size() < 40) {
                throw new IllegalStateException("Incomplete standard legacy potion conversion");
            }
            // Logs the three counts so totals can be compared between runs.
            ThaumaContinuum.LOGGER.info(
                    "Generated {} old potion definitions, {} standard variants and {} represented metadata values",
                    parsed.size(), defaults.size(), represented.size());
            return DataProvider.m_253162_(cache, PotionAspectJson.encode(data), output
                    .m_247566_(PackOutput.Target.DATA_PACK)
                    .resolve("thaumacontinuum/potion_aspects/legacy.json"));
        } catch (IOException exception) {
            return CompletableFuture.failedFuture(exception);
        }
    }

    @Override
    public String m_6055_() {
        return "TC4 legacy potion identities and effect inputs";
    }
}

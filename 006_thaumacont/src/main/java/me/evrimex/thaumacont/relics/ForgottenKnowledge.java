/*
 * Decides when a player is granted a hidden research entry. Each research key maps to a list of
 * item specs, and a key becomes eligible once every listed item has been scanned. The table comes
 * from a bundled JSON at class load and is replaced by the data pack copy on each reload. It can
 * be patched by config override expressions, and the patched result is cached. tick rolls a
 * rate-limited chance and passes one random eligible key to reveal, which the advancement listener
 * also calls directly.
 */
package me.evrimex.thaumacont.relics;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;
import com.mojang.brigadier.exceptions.CommandSyntaxException;

import java.io.InputStreamReader;
import java.nio.charset.StandardCharsets;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Objects;

import me.evrimex.thaumacont.base.content.TCSounds;
import me.evrimex.thaumacont.base.research.KnowledgeSavedData;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ScanIdentity;

import net.minecraft.nbt.TagParser;
import net.minecraft.network.chat.Component;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.server.level.ServerPlayer;
import net.minecraft.server.packs.resources.Resource;
import net.minecraft.server.packs.resources.ResourceManagerReloadListener;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.AddReloadListenerEvent;
import net.minecraftforge.event.entity.player.AdvancementEvent;
import net.minecraftforge.registries.ForgeRegistries;

public final class ForgottenKnowledge {
    /**
     * Built during class initialisation, so a missing or malformed bundled file makes the first
     * use of this class fail. The reload listener swaps in a whole new immutable map rather than
     * editing this one.
     */
    private static volatile Map<String, List<JsonObject>> triggers = load();
    /**
     * The override list the cached configured map was built from. It is compared by value on every
     * lookup to detect config edits.
     */
    private static java.util.List<String> lastOverrides = java.util.List.of();
    /**
     * Cached result of applying overrides. Empty means not yet built, and a reload resets it.
     */
    private static Map<String, List<JsonObject>> configured = Map.of();
    private static final org.slf4j.Logger LOGGER = com.mojang.logging.LogUtils.getLogger();

    private ForgottenKnowledge() {
    }

    private static Map<String, List<JsonObject>> load() {
        var result = new LinkedHashMap<String, List<JsonObject>>();
        // A null stream is turned into an exception by requireNonNull. Like any parse error, it is
        // rethrown wrapped in IllegalStateException.
        try (var stream = ForgottenKnowledge.class.getResourceAsStream("/data/thaumacont_relics/forgotten_knowledge.json");
             var reader = new InputStreamReader(Objects.requireNonNull(stream), StandardCharsets.UTF_8)) {
            result.putAll(parse(JsonParser.parseReader(reader).getAsJsonObject()));
        } catch (Exception exception) {
            throw new IllegalStateException("Cannot load original forgotten knowledge triggers", exception);
        }
        return Collections.unmodifiableMap(result);
    }

    /**
     * Every array element must be an object with a parseable item string, or the whole table is
     * rejected. Elements are deep-copied and put into immutable lists, and file key order is kept.
     * Extra fields such as nbt are preserved for scanned to read.
     */
    private static Map<String, List<JsonObject>> parse(JsonObject json) {
        var result = new LinkedHashMap<String, List<JsonObject>>();
        for (var entry : json.entrySet()) {
            var items = new java.util.ArrayList<JsonObject>();
            for (JsonElement element : entry.getValue().getAsJsonArray()) {
                JsonObject item = element.getAsJsonObject();
                if (!item.has("item") || ResourceLocation.m_135820_(item.get("item").getAsString()) == null) {
                    throw new com.google.gson.JsonParseException("Invalid forgotten knowledge item for " + entry.getKey());
                }
                items.add(item.deepCopy());
            }
            result.put(entry.getKey(), java.util.List.copyOf(items));
        }
        return Collections.unmodifiableMap(result);
    }

    public static void registerReload(AddReloadListenerEvent event) {
        event.addListener((ResourceManagerReloadListener) manager -> {
            // If a data pack drops the file, orElseThrow fails the reload rather than keeping the
            // previous table.
            Resource resource = manager.m_213713_(ForgottenRelics.id("forgotten_knowledge.json")).orElseThrow();
            try (var reader = resource.m_215508_()) {
                triggers = parse(JsonParser.parseReader(reader).getAsJsonObject());
                // Clearing the cache makes currentTriggers reapply overrides to the freshly loaded
                // table.
                lastOverrides = java.util.List.of();
                configured = Map.of();
            } catch (java.io.IOException exception) {
                throw new IllegalStateException("Cannot reload forgotten knowledge", exception);
            }
        });
    }

    /**
     * Each expression has the form Key[ns:item,ns:item] and replaces that key's whole list. For
     * example, "Foo[minecraft:stick]" becomes key thaumacont_relics:Foo with one stick entry.
     * Empty brackets give an empty list, which tick treats as already satisfied because allMatch
     * over no items is true. Any malformed expression, unknown key or unregistered item throws and
     * rejects the whole set. A later expression for the same key wins.
     */
    static Map<String, List<JsonObject>> withOverrides(Map<String, List<JsonObject>> original, java.util.List<String> overrides) {
        var result = new LinkedHashMap<String, List<JsonObject>>(original);
        for (String expression : overrides) {
            int bracket = expression.indexOf('[');
            // A bracket at index 0 is rejected too, so an empty key like "[a:b]" fails.
            if (bracket <= 0 || !expression.endsWith("]")) {
                throw new IllegalArgumentException("Expected ResearchKey[modid:item,...]: " + expression);
            }
            String key = expression.substring(0, bracket).trim();
            if (!key.contains(":")) {
                key = ForgottenRelics.ID + ":" + key;
            }
            // Checked against the unpatched map, so overrides can only retarget existing research,
            // never add keys.
            if (!original.containsKey(key)) {
                throw new IllegalArgumentException("Unknown forgotten knowledge research: " + key);
            }
            var items = new java.util.ArrayList<JsonObject>();
            String content = expression.substring(bracket + 1, expression.length() - 1).trim();
            if (!content.isEmpty()) {
                for (String name : content.split(",")) {
                    var item = ResourceLocation.m_135820_(name.trim());
                    if (item == null || !ForgeRegistries.ITEMS.containsKey(item)) {
                        throw new IllegalArgumentException("Unknown trigger item: " + name);
                    }
                    var object = new JsonObject();
                    object.addProperty("item", item.toString());
                    items.add(object);
                }
            }
            result.put(key, java.util.List.copyOf(items));
        }
        return Collections.unmodifiableMap(result);
    }

    static Map<String, List<JsonObject>> currentTriggers() {
        // With overriding off, the data pack table is returned as is and the cache is left
        // untouched.
        if (!RelicsConfig.enabled("forgottenKnowledgeOverridingEnabled")) return triggers;
        java.util.List<String> overrides = RelicsConfig.knowledgeOverrides();
        if (configured.isEmpty() || !lastOverrides.equals(overrides)) {
            // The list is recorded before trying it, so a rejected list is logged once and not
            // retried until the config changes. This holds as long as the fallback table is
            // non-empty.
            lastOverrides = java.util.List.copyOf(overrides);
            try {
                configured = withOverrides(triggers, overrides);
            } catch (IllegalArgumentException exception) {
                LOGGER.error("Rejected forgotten knowledge overrides; using data pack triggers", exception);
                configured = triggers;
            }
        }
        return configured;
    }

    public static void tick(ServerPlayer player) {
        double modifier = RelicsConfig.value("revelationModifier");
        // There are two gates. First, the tick counter f_19797_ must be a multiple of max(1,
        // 600/modifier). Second, the random draw must not exceed min(1, 0.1 × modifier). With
        // modifier 1 that means every 600 ticks at 10%; with 2, every 300 ticks at 20%. A modifier
        // of zero or less disables revelations.
        if (modifier <= 0.0 || player.f_19797_ % Math.max(1, (int) (600.0 / modifier)) != 0 || player.m_217043_().m_188500_() > Math.min(1.0, 0.1 * modifier)) {
            return;
        }
        var data = KnowledgeSavedData.get(player.f_8924_);
        PlayerKnowledge knowledge = data.snapshot(player.m_20148_()).orElse(null);
        if (knowledge == null) {
            return;
        }
        var candidates = new java.util.ArrayList<String>();
        for (var entry : currentTriggers().entrySet()) {
            String key = entry.getKey();
            // A plain or @-prefixed marker means the research is already known or already
            // revealed.
            if (knowledge.researchMarkers().contains(key) || knowledge.researchMarkers().contains("@" + key)) continue;
            // These two keys follow the same config flags that ForgottenRelics registers as their
            // research enablement.
            if (key.endsWith(":FalseJustice") && !RelicsConfig.enabled("falseJusticeEnabled")) continue;
            if (key.endsWith(":VoidGrimoire") && !RelicsConfig.enabled("voidGrimoireEnabled")) continue;
            if (entry.getValue().stream().allMatch(item -> scanned(knowledge, item))) candidates.add(key);
        }
        // Apotheosis is not in the trigger table; it qualifies through the botania
        // challenge/king_key advancement. This also reaches players who already hold that
        // advancement, since advancement reacts only to new earns.
        var apotheosis = player.f_8924_.m_129889_().m_136041_(new ResourceLocation("botania", "challenge/king_key"));
        if (apotheosis != null && player.m_8960_().m_135996_(apotheosis).m_8193_()
                && !knowledge.researchMarkers().contains("@" + ForgottenRelics.ID + ":Apotheosis")
                && !knowledge.researchMarkers().contains(ForgottenRelics.ID + ":Apotheosis")) {
            candidates.add(ForgottenRelics.ID + ":Apotheosis");
        }
        if (candidates.isEmpty()) {
            return;
        }
        // One eligible key is picked uniformly, so each successful roll reveals at most one
        // research.
        reveal(player, candidates.get(player.m_217043_().m_188503_(candidates.size())));
    }

    /**
     * Takes its own snapshot because advancement calls this without the checks tick made. An
     * existing plain or @ marker makes the call a no-op, so repeat triggers send no duplicate
     * messages.
     */
    static void reveal(ServerPlayer player, String key) {
        var data = KnowledgeSavedData.get(player.f_8924_);
        PlayerKnowledge existing = data.snapshot(player.m_20148_()).orElse(null);
        if (existing != null && (existing.researchMarkers().contains(key) || existing.researchMarkers().contains("@" + key))) {
            return;
        }
        data.update(player.m_20148_(), player.m_217043_()::m_188503_, know -> {
            // Stores the @-prefixed form, which is the marker that tick and this method test for.
            ResearchCatalogs.progression().completeTrusted(know, "@" + key, true);
            return null;
        });
        player.m_5661_(Component.m_237110_("message.thaumacont_relics.revelation", Component.m_237115_("tc.research_name." + key)), false);
        Relics.notify(player, "notification.thaumacont_relics.research_triggered");
        // Pitch is 1.0 plus 0.1 times a random float.
        Relics.sound(player.m_9236_(), player.m_20182_(), TCSounds.LEARN.get(), 0.2F, 1.0F + (player.m_217043_().m_188501_() * 0.1F));
        Relics.burst(player.m_9236_(), player.m_20182_());
    }

    public static void advancement(AdvancementEvent.AdvancementEarnEvent event) {
        if (event.getEntity() instanceof ServerPlayer player && event.getAdvancement().m_138327_().equals(new ResourceLocation("botania", "challenge/king_key"))) {
            reveal(player, ForgottenRelics.ID + ":Apotheosis");
        }
    }

    /**
     * Returns false for an item id missing from the registry or an nbt string that fails to parse,
     * so a list containing such an entry is never satisfied. The optional nbt is applied so the
     * scan identity matches that exact variant.
     */
    private static boolean scanned(PlayerKnowledge knowledge, JsonObject item) {
        var id = ResourceLocation.m_135820_(item.get("item").getAsString());
        if (id == null || !ForgeRegistries.ITEMS.containsKey(id)) {
            return false;
        }
        var stack = new ItemStack(ForgeRegistries.ITEMS.getValue(id));
        if (item.has("nbt")) {
            try {
                stack.m_41751_(TagParser.m_129359_(item.get("nbt").getAsString()));
            } catch (CommandSyntaxException exception) {
                return false;
            }
        }
        return knowledge.scanned(PlayerKnowledge.ScanKind.OBJECT, ScanIdentity.item(stack));
    }
}

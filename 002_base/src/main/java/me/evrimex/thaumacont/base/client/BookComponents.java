/*
 * Helpers for the research book's JSON text and the values its components carry. Page text is a
 * chat component in JSON with three book additions: "id" names a component (links may point at
 * it), "localized" holds alternatives per language with an en_us fallback, and "emphasis": true
 * marks words the emphasis setting draws in colour, bold or plainly. text turns such JSON into a
 * component for a locale. Click values and insertions of book links start with
 * "thaumacontinuum:"; currentAction maps the prefixes older book data used to that one. Research
 * keys inside those values are percent-encoded, so a key may hold '#' or '/'. item reads a stack
 * the way pages write it: "mod:item", "mod:item@metadata" or a stack object.
 */
package me.evrimex.thaumacont.base.client;

import java.net.URLDecoder;
import java.net.URLEncoder;
import java.nio.charset.StandardCharsets;
import java.util.Locale;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonPrimitive;

import me.evrimex.thaumacont.base.api.client.ResearchPresentationClient;
import me.evrimex.thaumacont.base.aspect.recipe.RecipeAspectData;
import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.research.PlayerKnowledge;
import me.evrimex.thaumacont.base.research.ResearchBookActions;
import me.evrimex.thaumacont.base.research.ResearchCatalogs;
import me.evrimex.thaumacont.base.research.ResearchDefinition;
import me.evrimex.thaumacont.base.research.ResearchDisplayItems;
import me.evrimex.thaumacont.base.research.ResearchPage;

import net.minecraft.locale.Language;
import net.minecraft.network.chat.Component;
import net.minecraft.network.chat.MutableComponent;
import net.minecraft.world.item.ItemStack;

public final class BookComponents {
    public static final String PREFIX = "thaumacontinuum:";
    /** Prefixes of book values written by older versions of the book data. */
    private static final String[] LEGACY_PREFIXES = {"thaumcraft:", "tc4:", "thaumacont:"};
    /** Colour of emphasised words in COLOR mode: the book's dark purple. */
    private static final String EMPHASIS_COLOR = "#5A1E6E";

    private BookComponents() {
    }

    /** The value with an older book prefix replaced by the current one; null stays null. */
    public static String currentAction(String value) {
        if (value == null) return null;
        for (String legacy : LEGACY_PREFIXES)
            if (value.startsWith(legacy + "book/") || value.startsWith(legacy + "aspect_icon/"))
                return PREFIX + value.substring(legacy.length());
        return value;
    }

    public static String encode(String key) {
        return URLEncoder.encode(key, StandardCharsets.UTF_8);
    }

    /** Decodes an encoded key; text that is not valid encoding is returned unchanged. */
    public static String uncode(String value) {
        try {
            return URLDecoder.decode(value, StandardCharsets.UTF_8);
        } catch (IllegalArgumentException malformed) {
            return value;
        }
    }

    /**
     * Whether the book hides the research from the player: unknown, switched off, or not visible
     * to the synced knowledge. Before knowledge arrives only research flagged hidden is hidden.
     */
    public static boolean hidden(String key) {
        ResearchDefinition research = ResearchCatalogs.catalog().find(key).orElse(null);
        if (research == null || !ResearchCatalogs.enabled(research)) return true;
        PlayerKnowledge knowledge = ClientKnowledge.displaySnapshot().orElse(null);
        if (knowledge == null) return research.has(ResearchDefinition.Flag.HIDDEN);
        return !ResearchBookActions.visible(knowledge, research, ResearchCatalogs.rules(), ResearchCatalogs::enabled);
    }

    /** The stack a page names; empty when the item is unknown. */
    public static ItemStack item(JsonElement json) {
        if (json == null || json.isJsonNull()) return ItemStack.f_41583_;
        ResearchDefinition.Stack stack;
        if (json.isJsonPrimitive()) {
            String text = json.getAsString();
            int at = text.lastIndexOf('@');
            int metadata = 0;
            if (at > 0) {
                try {
                    metadata = Integer.parseInt(text.substring(at + 1));
                    text = text.substring(0, at);
                } catch (NumberFormatException notMetadata) {
                    metadata = 0;
                }
            }
            stack = new ResearchDefinition.Stack(new RecipeAspectData.Key(text, metadata), 1, false,
                    java.util.Optional.empty(), java.util.Optional.empty());
        } else if (json.isJsonObject() && json.getAsJsonObject().has("item")) {
            stack = ResearchPage.stack(json.getAsJsonObject());
        } else {
            return ItemStack.f_41583_;
        }
        try {
            return ResearchDisplayItems.bundled().resolve(stack, System.currentTimeMillis()).orElse(ItemStack.f_41583_);
        } catch (IllegalArgumentException broken) {
            return ItemStack.f_41583_;
        }
    }

    /** The page text for the locale, with book additions resolved; null JSON gives empty text. */
    public static MutableComponent text(JsonElement json, String locale, TCConfig.BookEmphasisMode emphasis) {
        if (json == null || json.isJsonNull()) return Component.m_237119_();
        JsonElement resolved = resolve(json, locale.toLowerCase(Locale.ROOT), emphasis);
        MutableComponent component = Component.Serializer.m_130701_(resolved.toString());
        return component == null ? Component.m_237119_() : component;
    }

    /** Research keys the text links to, in order, with duplicates. */
    public static java.util.List<String> links(JsonElement json) {
        java.util.List<String> keys = new java.util.ArrayList<>();
        collectLinks(json, keys);
        return keys;
    }

    private static void collectLinks(JsonElement json, java.util.List<String> keys) {
        if (json == null) return;
        if (json.isJsonArray()) {
            json.getAsJsonArray().forEach(child -> collectLinks(child, keys));
        } else if (json.isJsonObject()) {
            JsonObject object = json.getAsJsonObject();
            if (object.has("clickEvent") && object.get("clickEvent").isJsonObject()) {
                JsonElement value = object.getAsJsonObject("clickEvent").get("value");
                String action = value == null ? "" : currentAction(value.getAsString());
                if (action.startsWith(PREFIX + "book/research/"))
                    keys.add(uncode(action.substring((PREFIX + "book/research/").length()).split("#", -1)[0]));
            }
            for (Map.Entry<String, JsonElement> entry : object.entrySet())
                if (!entry.getKey().equals("clickEvent")) collectLinks(entry.getValue(), keys);
        }
    }

    /**
     * A copy of the JSON in plain chat-component form: the locale's alternative (or en_us) in
     * place of "localized", no "id", emphasis turned into style, book prefixes made current, and
     * a translation that a text token rewrites given as its rewritten text.
     */
    private static JsonElement resolve(JsonElement json, String locale, TCConfig.BookEmphasisMode emphasis) {
        if (json.isJsonArray()) {
            JsonArray array = new JsonArray();
            json.getAsJsonArray().forEach(child -> array.add(resolve(child, locale, emphasis)));
            return array;
        }
        if (!json.isJsonObject()) return json.deepCopy();
        JsonObject source = json.getAsJsonObject();
        if (source.has("localized") && source.get("localized").isJsonObject()) {
            JsonObject alternatives = source.getAsJsonObject("localized");
            JsonElement chosen = alternatives.has(locale) ? alternatives.get(locale)
                    : alternatives.has(locale.split("_")[0]) ? alternatives.get(locale.split("_")[0]) : alternatives.get("en_us");
            if (chosen != null) {
                JsonObject wrapper = source.deepCopy();
                wrapper.remove("localized");
                wrapper.remove("translate");
                wrapper.addProperty("text", "");
                JsonArray extra = new JsonArray();
                extra.add(chosen.deepCopy());
                if (source.has("extra")) source.getAsJsonArray("extra").forEach(child -> extra.add(child.deepCopy()));
                wrapper.add("extra", extra);
                return resolve(wrapper, locale, emphasis);
            }
        }
        JsonObject object = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : source.entrySet()) {
            switch (entry.getKey()) {
                case "id", "localized", "emphasis" -> {
                }
                case "extra", "with" -> {
                    JsonArray children = new JsonArray();
                    entry.getValue().getAsJsonArray().forEach(child -> children.add(resolve(child, locale, emphasis)));
                    object.add(entry.getKey(), children);
                }
                case "clickEvent" -> {
                    JsonObject click = entry.getValue().getAsJsonObject().deepCopy();
                    if (click.has("value")) click.add("value", new JsonPrimitive(currentAction(click.get("value").getAsString())));
                    object.add("clickEvent", click);
                }
                case "insertion" -> object.add("insertion", new JsonPrimitive(currentAction(entry.getValue().getAsString())));
                case "translate" -> {
                    String key = entry.getValue().getAsString(), text = Language.m_128107_().m_6834_(key);
                    String rewritten = ResearchPresentationClient.text(key, locale, text);
                    if (rewritten.equals(text)) object.add("translate", entry.getValue().deepCopy());
                    else object.addProperty("text", rewritten);
                }
                default -> object.add(entry.getKey(), entry.getValue().deepCopy());
            }
        }
        if (source.has("emphasis") && source.get("emphasis").getAsBoolean()) {
            if (emphasis == TCConfig.BookEmphasisMode.COLOR && !object.has("color")) object.addProperty("color", EMPHASIS_COLOR);
            else if (emphasis == TCConfig.BookEmphasisMode.BOLD) object.addProperty("bold", true);
        }
        if (!object.has("text") && !object.has("translate") && !object.has("extra") && !object.has("keybind")
                && !object.has("score") && !object.has("selector") && !object.has("nbt")) object.addProperty("text", "");
        return object;
    }
}

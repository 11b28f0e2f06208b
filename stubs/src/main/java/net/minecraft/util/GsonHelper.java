// Stand-in for Minecraft's GsonHelper: typed reads of JSON object members with clear errors; called members only.
package net.minecraft.util;

import com.google.gson.JsonArray;
import com.google.gson.JsonElement;
import com.google.gson.JsonObject;
import com.google.gson.JsonParseException;
import com.google.gson.JsonParser;
import com.google.gson.JsonSyntaxException;

public class GsonHelper {
    private static JsonElement member(JsonObject json, String key) {
        // A missing member always gives "expected to find a value" here, unlike Minecraft, whose
        // message names the kind it wanted, such as a string or a JsonObject.
        if (!json.has(key)) throw new JsonSyntaxException("Missing " + key + ", expected to find a value");
        return json.get(key);
    }

    /** getAsString(json, key) */
    public static String m_13906_(JsonObject json, String key) {
        JsonElement e = member(json, key);
        // Type errors in this stub print the element itself, where Minecraft's print its kind,
        // such as "an array".
        if (!e.isJsonPrimitive()) throw new JsonSyntaxException("Expected " + key + " to be a string, was " + e);
        return e.getAsString();
    }

    /** getAsString(json, key, fallback) */
    public static String m_13851_(JsonObject json, String key, String fallback) { return json.has(key) ? m_13906_(json, key) : fallback; }

    /** getAsInt(json, key, fallback) */
    public static int m_13824_(JsonObject json, String key, int fallback) {
        if (!json.has(key)) return fallback;
        JsonElement e = json.get(key);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + key + " to be a Int, was " + e);
        return e.getAsInt();
    }

    /** getAsInt(json, key) */
    public static int m_13927_(JsonObject json, String key) { return (int) m_13921_(json, key); }

    /** getAsLong(json, key) */
    public static long m_13921_(JsonObject json, String key) {
        JsonElement e = member(json, key);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isNumber()) throw new JsonSyntaxException("Expected " + key + " to be a Long, was " + e);
        return e.getAsLong();
    }

    /** getAsFloat(json, key, fallback) */
    public static float m_13820_(JsonObject json, String key, float fallback) { return json.has(key) ? json.get(key).getAsFloat() : fallback; }

    /** getAsBoolean(json, key, fallback) */
    public static boolean m_13855_(JsonObject json, String key, boolean fallback) {
        if (!json.has(key)) return fallback;
        JsonElement e = json.get(key);
        if (!e.isJsonPrimitive() || !e.getAsJsonPrimitive().isBoolean()) throw new JsonSyntaxException("Expected " + key + " to be a Boolean, was " + e);
        return e.getAsBoolean();
    }

    /** getAsJsonObject(json, key) */
    public static JsonObject m_13930_(JsonObject json, String key) {
        JsonElement e = member(json, key);
        if (!e.isJsonObject()) throw new JsonSyntaxException("Expected " + key + " to be a JsonObject, was " + e);
        return e.getAsJsonObject();
    }

    /** getAsJsonArray(json, key) */
    public static JsonArray m_13933_(JsonObject json, String key) {
        JsonElement e = member(json, key);
        if (!e.isJsonArray()) throw new JsonSyntaxException("Expected " + key + " to be a JsonArray, was " + e);
        return e.getAsJsonArray();
    }

    /** parse(text): one JSON object. */
    public static JsonObject m_13864_(String text) {
        JsonElement e = JsonParser.parseString(text);
        if (!e.isJsonObject()) throw new JsonParseException("Expected a JSON object: " + text);
        return e.getAsJsonObject();
    }
}

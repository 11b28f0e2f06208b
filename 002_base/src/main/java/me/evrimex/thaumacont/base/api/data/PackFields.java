/*
 * Field readers for pack data rows. Each one names the field in its error, so a bad row reports
 * which value it rejected: id reads a namespaced id, integer a whole number within bounds, and
 * strings a list of strings.
 */
package me.evrimex.thaumacont.base.api.data;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import java.util.LinkedHashSet;
import java.util.Set;

import net.minecraft.resources.ResourceLocation;

public final class PackFields {
    private PackFields() {}

    /** A required string that parses as a namespaced id, e.g. {@code thaumacontinuum:aer}. */
    public static String id(JsonObject row, String field) {
        JsonElement value = row.get(field);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isString())
            throw new IllegalArgumentException(field + ": expected a string id");
        String id = value.getAsString();
        if (!id.contains(":") || ResourceLocation.m_135820_(id) == null)
            throw new IllegalArgumentException(field + ": invalid id " + id);
        return id;
    }

    /** A required whole number from min to max, both included. */
    public static int integer(JsonObject row, String field, int min, int max) {
        JsonElement value = row.get(field);
        if (value == null || !value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber())
            throw new IllegalArgumentException(field + ": expected an integer");
        int result;
        try {
            result = value.getAsBigDecimal().intValueExact();
        } catch (ArithmeticException e) {
            throw new IllegalArgumentException(field + ": expected an integer");
        }
        if (result < min || result > max)
            throw new IllegalArgumentException(field + ": " + result + " is outside " + min + ".." + max);
        return result;
    }

    /** An optional array of strings, in order and without repeats; a missing field is empty. */
    public static Set<String> strings(JsonObject row, String field) {
        Set<String> result = new LinkedHashSet<>();
        if (!row.has(field)) return result;
        if (!row.get(field).isJsonArray()) throw new IllegalArgumentException(field + ": expected an array of strings");
        for (JsonElement element : row.getAsJsonArray(field)) {
            if (!element.isJsonPrimitive() || !element.getAsJsonPrimitive().isString())
                throw new IllegalArgumentException(field + ": expected an array of strings");
            result.add(element.getAsString());
        }
        return result;
    }
}

/*
 * Turns a script value into a JSON object that maps aspect tags to amounts, for either plain
 * aspect costs (ASPECTS) or vis costs (VIS). read passes through amounts, which accepts an
 * AspectList, a string such as "3x ignis", or an object of tag to number, and normalises all three
 * into one map. Each entry is then checked against the TCAspects catalog and its amount rules
 * before being copied into a fresh result, which write deep-copies again on output.
 */
package me.evrimex.thaumacont.base.compat.kubejs.component;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import dev.latvian.mods.kubejs.recipe.RecipeJS;
import dev.latvian.mods.kubejs.recipe.component.RecipeComponent;
import dev.latvian.mods.kubejs.typings.desc.DescriptionContext;
import dev.latvian.mods.kubejs.typings.desc.TypeDescJS;
import dev.latvian.mods.kubejs.util.JsonIO;

import java.math.BigDecimal;
import java.util.Map;
import java.util.regex.Matcher;
import java.util.regex.Pattern;

import me.evrimex.thaumacont.base.api.aspects.Aspect;
import me.evrimex.thaumacont.base.api.aspects.AspectList;
import me.evrimex.thaumacont.base.aspect.TCAspects;

public enum AspectCosts implements RecipeComponent<JsonObject> {
    ASPECTS,
    VIS;

    /**
     * Group 1 is a non-negative decimal and group 2 the aspect name; spaces around the x are
     * optional, so "3x ignis" and "1.5 X aer" both match.
     */
    private static final Pattern AMOUNT = Pattern.compile("([0-9]+(?:\\.[0-9]+)?)\\s*[xX]\\s*(\\S+)");

    public static JsonObject amounts(Object from, boolean vis) {
        JsonObject values;

        if (from instanceof AspectList list) {
            values = new JsonObject();
            for (Aspect aspect : list.getAspects()) {
                values.addProperty(aspect.getTag(), list.getAmount(aspect));
            }
        } else {
            JsonElement json = JsonIO.of(from);
            if (json != null && json.isJsonPrimitive() && json.getAsJsonPrimitive().isString()) {
                Matcher matcher = AMOUNT.matcher(json.getAsString().trim());
                if (!matcher.matches()) {
                    throw new IllegalArgumentException("Expected an aspect cost such as '3x ignis'");
                }

                values = new JsonObject();
                values.addProperty(matcher.group(2), new BigDecimal(matcher.group(1)));
            } else if (json != null && json.isJsonObject()) {
                // The caller's object is only read here; entries are copied into a new result
                // below, so the input is never changed.
                values = json.getAsJsonObject();
            } else {
                throw new IllegalArgumentException("Expected an object mapping aspects to amounts");
            }
        }

        JsonObject result = new JsonObject();
        for (Map.Entry<String, JsonElement> entry : values.entrySet()) {
            // require is expected to reject unknown names, so every key in the result has passed
            // the catalog lookup.
            me.evrimex.thaumacont.base.aspect.Aspect aspect = TCAspects.catalog().require(entry.getKey());
            if (vis && !aspect.isPrimal()) {
                throw new IllegalArgumentException("vis requires a primal aspect: " + entry.getKey());
            }

            JsonElement value = entry.getValue();
            if (!value.isJsonPrimitive() || !value.getAsJsonPrimitive().isNumber()) {
                throw new IllegalArgumentException("Expected a number for " + entry.getKey());
            }

            BigDecimal amount = value.getAsBigDecimal();
            try {
                // The scaled value is only a check and is then dropped. VIS allows at most two
                // decimal places and ASPECTS none: for "1.5x ignis", VIS gives 150 and passes,
                // ASPECTS throws on the fraction, and VIS 1.555 gives 155.5 and throws.
                int units = amount.movePointRight(vis ? 2 : 0).intValueExact();
                if (units < 0) {
                    // Negatives are sent through the same catch, so every bad amount produces one
                    // message form.
                    throw new ArithmeticException();
                }
            } catch (ArithmeticException e) {
                throw new IllegalArgumentException("Invalid " + (vis ? "vis" : "aspect") + " cost for " + entry.getKey() + ": " + amount);
            }
            // The original decimal is stored, not the scaled units, and the key is the catalog tag
            // rather than the input key.
            result.addProperty(aspect.tag(), amount);
        }
        return result;
    }

    public Class<?> componentClass() {
        return JsonObject.class;
    }

    public String componentType() {
        return this == VIS ? "thaumacontinuum:vis" : "thaumacontinuum:aspect_list";
    }

    @Override
    public JsonElement write(RecipeJS recipe, JsonObject value) {
        return value.deepCopy();
    }

    @Override
    public JsonObject read(RecipeJS recipe, Object from) {
        return amounts(from, this == VIS);
    }

    @Override
    public TypeDescJS constructorDescription(DescriptionContext ctx) {
        return TypeDescJS.STRING.or(TypeDescJS.NUMBER.asMap());
    }
}

/*
 * Lets recipe JSON depend on Gadomancy's settings: "thaumacont_gadomancy:config" names an option
 * (ancient_stones, additional_nodes) and the value it must have.
 */
package me.evrimex.thaumacont.gadomancy.node;

import com.google.gson.JsonObject;

import me.evrimex.thaumacont.gadomancy.aura.AuraEffectsConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

/**
 * Recipe condition that holds an option name and the value it must have. test reads the current
 * setting through value and compares it, and the nested Serializer maps the two JSON fields
 * "option" and "expected" to and from the record.
 */
public record GadConfigCondition(String option, boolean expected) implements ICondition {
    public static final ResourceLocation ID = new ResourceLocation("thaumacont_gadomancy", "config");

    @Override public ResourceLocation getID() { return ID; }

    /**
     * An option name that value does not know throws instead of returning false.
     */
    @Override public boolean test(IContext context) { return value(option) == expected; }

    public static boolean value(String option) {
        return switch (option) {
            case "ancient_stones" -> AuraEffectsConfig.ANCIENT_STONES.get();
            case "additional_nodes" -> AuraEffectsConfig.ADDITIONAL_NODES.get();
            default -> throw new IllegalArgumentException("Unknown Gadomancy recipe option " + option);
        };
    }

    public static final class Serializer implements IConditionSerializer<GadConfigCondition> {
        @Override public ResourceLocation getID() { return ID; }
        @Override public GadConfigCondition read(JsonObject json) {
            // When "expected" is absent it counts as true, so {"option": "ancient_stones"} passes
            // only while ancient_stones is switched on.
            return new GadConfigCondition(json.get("option").getAsString(), !json.has("expected") || json.get("expected").getAsBoolean());
        }
        @Override public void write(JsonObject json, GadConfigCondition condition) {
            json.addProperty("option", condition.option());
            // "expected" is always written, even when true, so the written JSON never relies on
            // the default.
            json.addProperty("expected", condition.expected());
        }
    }
}

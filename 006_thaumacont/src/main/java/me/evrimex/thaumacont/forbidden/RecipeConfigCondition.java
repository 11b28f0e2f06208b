/*
 * Lets recipe JSON be switched on or off by Forbidden Magic settings. Each condition names an
 * option, and test compares that option's current value with the expected flag. The nested
 * Serializer turns conditions into JSON and back under the same ID.
 */
package me.evrimex.thaumacont.forbidden;

import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.config.TCConfig;

import net.minecraft.resources.ResourceLocation;
import net.minecraftforge.common.crafting.conditions.ICondition;
import net.minecraftforge.common.crafting.conditions.IConditionSerializer;

public record RecipeConfigCondition(String option, boolean expected) implements ICondition {
    public static final ResourceLocation ID = ResourceLocation.fromNamespaceAndPath(
            "thaumacont_forbidden", "config");

    @Override
    public ResourceLocation getID() {
        return ID;
    }

    @Override
    public boolean test(IContext context) {
        // With expected set to false, the recipe passes only while the option is off, so one
        // option can enable one recipe and disable its replacement.
        return value(option) == expected;
    }

    public static boolean value(String option) {
        return switch (option) {
            // Inverted because the setting disables lust content: NO_LUST true makes this option
            // false.
            case "lust" -> !ForbiddenConfig.value(ForbiddenConfig.NO_LUST);
            case "cage" -> ForbiddenConfig.value(ForbiddenConfig.WRATH_CAGE);
            case "enchantments" -> ForbiddenConfig.value(ForbiddenConfig.ENCHANTING);
            case "greedy" -> ForbiddenConfig.value(ForbiddenConfig.ENCHANTING)
                    && ForbiddenConfig.value(ForbiddenConfig.GREEDY);
            case "emerald" -> ForbiddenConfig.value(ForbiddenConfig.EMERALD_TRANS);
            // GLUTTONY is a mode number. 0 gives enabled and not hard, 1 gives disabled, and 2
            // gives both enabled and hard.
            case "food_enabled" -> ForbiddenConfig.value(ForbiddenConfig.GLUTTONY) != 1;
            case "food_hard" -> ForbiddenConfig.value(ForbiddenConfig.GLUTTONY) == 2;
            // The load check comes first, so the server value is never read before the server
            // config is loaded; until then this option reports false.
            case "easy_research" -> TCConfig.SERVER_SPEC.isLoaded()
                    && TCConfig.SERVER.researchDifficulty.get() == -1;
            case "botania" -> IntegrationContent.botanyEnabled();
            case "bloodmagic" -> IntegrationContent.bloodEnabled();
            case "conversion_wands" -> ForbiddenConfig.value(ForbiddenConfig.CROSS_MOD)
                    && ForbiddenConfig.value(ForbiddenConfig.CROSS_WAND);
            // An unrecognised name throws rather than quietly keeping or dropping the recipe.
            default -> throw new IllegalArgumentException("Unknown Forbidden Magic recipe option " + option);
        };
    }

    public static final class Serializer implements IConditionSerializer<RecipeConfigCondition> {
        @Override
        public ResourceLocation getID() {
            return ID;
        }

        @Override
        public RecipeConfigCondition read(JsonObject json) {
            return new RecipeConfigCondition(
                    json.get("option").getAsString(),
                    !json.has("expected") || json.get("expected").getAsBoolean());
        }

        @Override
        public void write(JsonObject json, RecipeConfigCondition condition) {
            json.addProperty("option", condition.option());
            // Always written, so a serialized condition never depends on that default.
            json.addProperty("expected", condition.expected());
        }
    }
}

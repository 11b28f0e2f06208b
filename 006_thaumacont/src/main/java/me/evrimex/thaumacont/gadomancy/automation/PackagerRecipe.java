/*
 * An arcane recipe one of whose keys follows a server setting: while the setting is on, the key
 * is the recipe's own ingredient; while it is off, the "fallback" ingredient takes its place, both
 * in matching and in the definition the research page shows. The packager's warded glass follows
 * the warded stone setting ("warded_stone"); the remote jar's mirror follows "allow_mirrors".
 */
package me.evrimex.thaumacont.gadomancy.automation;

import java.util.function.BooleanSupplier;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import me.evrimex.thaumacont.base.config.TCConfig;
import me.evrimex.thaumacont.base.content.ArcaneRecipe;
import me.evrimex.thaumacont.gadomancy.Gadomancy;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.level.Level;

public class PackagerRecipe extends ArcaneRecipe {
    protected final JsonObject definition;
    private final ArcaneRecipe fallback;
    private final BooleanSupplier setting;

    public PackagerRecipe(ResourceLocation id, JsonObject json) {
        super(id, json);
        this.definition = json.deepCopy();
        JsonObject replaced = json.deepCopy();
        replaced.getAsJsonObject("key").add(json.get("configured_key").getAsString(), json.get("fallback"));
        this.fallback = new ArcaneRecipe(id, replaced);
        this.setting = switch (json.get("setting").getAsString()) {
            case "warded_stone" -> () -> TCConfig.SERVER.wardedStone.get();
            case "allow_mirrors" -> () -> TCConfig.SERVER.allowMirrors.get();
            default -> throw new IllegalArgumentException("Unknown setting in recipe " + id);
        };
    }

    private ArcaneRecipe current() { return setting.getAsBoolean() ? this : fallback; }

    @Override public boolean m_5818_(CraftingContainer grid, Level level) {
        return setting.getAsBoolean() ? super.m_5818_(grid, level) : fallback.m_5818_(grid, level);
    }
    @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
        return setting.getAsBoolean() ? super.m_5874_(grid, access) : fallback.m_5874_(grid, access);
    }
    @Override public JsonObject displayDefinition() {
        return current() == this ? super.displayDefinition() : fallback.displayDefinition();
    }
    @Override public RecipeSerializer<?> m_7707_() { return Gadomancy.PACKAGER_RECIPE.get(); }

    public static class Serializer implements RecipeSerializer<PackagerRecipe> {
        @Override public PackagerRecipe m_6729_(ResourceLocation id, JsonObject json) { return new PackagerRecipe(id, json); }
        @Override public PackagerRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new PackagerRecipe(id, JsonParser.parseString(buffer.m_130136_(1_048_576)).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buffer, PackagerRecipe recipe) { buffer.m_130072_(recipe.definition.toString(), 1_048_576); }
    }
}

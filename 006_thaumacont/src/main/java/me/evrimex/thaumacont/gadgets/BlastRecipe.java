/*
 * A recipe of the infernal blast furnace: an ingredient, a result given as an item or as a tag
 * (with an optional fallback tag and count), an optional bonus, a duration in ticks and whether it
 * is a special recipe. Results named by tag resolve at use, so they follow the tags of the loaded
 * mods; tagged picks one item for a tag, preferring vanilla, then the base mod, then any other.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.Comparator;
import java.util.Objects;
import java.util.Optional;

import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.util.GsonHelper;
import net.minecraft.world.SimpleContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.item.crafting.ShapedRecipe;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class BlastRecipe implements Recipe<SimpleContainer> {
    public final ResourceLocation id;
    public final Ingredient ingredient;
    /** Items of the ingredient that one run consumes. */
    public final int count;
    public final int time;
    public final boolean special;
    private final JsonObject json;

    public BlastRecipe(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.json = json.deepCopy();
        this.ingredient = Ingredient.m_43917_(json.get("ingredient"));
        this.count = GsonHelper.m_13824_(json, "count", 1);
        this.time = GsonHelper.m_13824_(json, "duration", 200);
        this.special = GsonHelper.m_13855_(json, "special", false);
    }

    /** The first recipe whose ingredient takes the stack, or empty. */
    public static Optional<BlastRecipe> find(Level level, ItemStack stack) {
        if (stack.m_41619_()) return Optional.empty();
        return level.m_7465_().m_44013_(Content.BLAST_RECIPES.get()).stream()
                .filter(r -> r.ingredient.test(stack) && !r.output().m_41619_()).findFirst();
    }

    /** One item of the tag, count of it, or an empty stack when the tag holds nothing. */
    public static ItemStack tagged(String tag, int count) {
        return ForgeRegistries.ITEMS.tags().getTag(ItemTags.create(ResourceLocation.parse(tag))).stream()
                .map(ForgeRegistries.ITEMS::getKey).filter(Objects::nonNull)
                .min(Comparator.comparingInt((ResourceLocation key) -> switch (key.m_135827_()) {
                    case "minecraft" -> 0;
                    case "thaumacontinuum" -> 1;
                    default -> 2;
                }).thenComparing(ResourceLocation::toString))
                .map(key -> new ItemStack(ForgeRegistries.ITEMS.getValue(key), count)).orElse(ItemStack.f_41583_);
    }

    /** An item or tag result object; a tag that holds nothing falls back to fallback_tag. */
    static ItemStack stack(JsonObject result) {
        int count = GsonHelper.m_13824_(result, "count", 1);
        if (!result.has("tag")) return ShapedRecipe.m_151274_(result);
        ItemStack stack = tagged(GsonHelper.m_13906_(result, "tag"), count);
        if (stack.m_41619_() && result.has("fallback_tag"))
            stack = tagged(GsonHelper.m_13906_(result, "fallback_tag"), GsonHelper.m_13824_(result, "fallback_count", count));
        return stack;
    }

    public ItemStack output() { return stack(json.getAsJsonObject("result")); }

    public ItemStack bonus() { return json.has("bonus") ? stack(json.getAsJsonObject("bonus")) : ItemStack.f_41583_; }

    @Override public boolean m_5818_(SimpleContainer container, Level level) { return ingredient.test(container.m_8020_(0)); }
    @Override public ItemStack m_5874_(SimpleContainer container, RegistryAccess access) { return output(); }
    @Override public boolean m_8004_(int width, int height) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess access) { return output(); }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return Content.BLAST_SERIALIZER.get(); }
    @Override public RecipeType<?> m_6671_() { return Content.BLAST_RECIPES.get(); }

    public static class Serializer implements RecipeSerializer<BlastRecipe> {
        @Override public BlastRecipe m_6729_(ResourceLocation id, JsonObject json) { return new BlastRecipe(id, json); }
        @Override public BlastRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) { return m_6729_(id, JsonParser.parseString(buf.m_130277_()).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buf, BlastRecipe recipe) { buf.m_130070_(recipe.json.toString()); }
    }
}

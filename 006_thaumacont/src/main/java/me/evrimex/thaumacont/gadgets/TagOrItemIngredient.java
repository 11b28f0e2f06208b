/*
 * An ingredient of a tag that falls back to one item when the tag holds nothing, so a recipe asking
 * for silver ingots still works in a pack without silver.
 */
package me.evrimex.thaumacont.gadgets;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.ItemTags;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

public final class TagOrItemIngredient extends AbstractIngredient {
    public static final ResourceLocation ID = new ResourceLocation("thaumacont_gadgets", "tag_or_item");
    public static final IIngredientSerializer<TagOrItemIngredient> SERIALIZER = new IIngredientSerializer<>() {
        @Override
        public TagOrItemIngredient parse(FriendlyByteBuf buffer) {
            // Reads the tag id and then the fallback item id, the order in which write sends them.
            return new TagOrItemIngredient(ItemTags.create(buffer.m_130281_()), ForgeRegistries.ITEMS.getValue(buffer.m_130281_()));
        }

        @Override
        public TagOrItemIngredient parse(JsonObject json) {
            var fallback = ResourceLocation.parse(json.get("fallback").getAsString());
            // The fallback has to be a registered item, or this throws and the recipe fails to
            // load. The tag is not checked, since an empty tag is the case the fallback covers.
            if (!ForgeRegistries.ITEMS.containsKey(fallback)) throw new IllegalArgumentException("Unknown item " + fallback);
            return new TagOrItemIngredient(ItemTags.create(ResourceLocation.parse(json.get("tag").getAsString())), ForgeRegistries.ITEMS.getValue(fallback));
        }

        @Override
        public void write(FriendlyByteBuf buffer, TagOrItemIngredient ingredient) {
            buffer.m_130085_(ingredient.tag.f_203868_());
            buffer.m_130085_(ForgeRegistries.ITEMS.getKey(ingredient.fallback));
        }
    };

    private final TagKey<Item> tag;
    private final Item fallback;

    public TagOrItemIngredient(TagKey<Item> tag, Item fallback) {
        this.tag = tag;
        this.fallback = fallback;
    }

    @Override
    public boolean test(ItemStack stack) {
        // Null and empty stacks never match, whether or not the tag holds anything.
        if (stack == null || stack.m_41619_()) return false;
        // The tag's contents are looked up on every test, so a tag that gains items after a reload
        // replaces the fallback at once. With an empty tag, only the fallback item matches.
        return ForgeRegistries.ITEMS.tags().getTag(tag).isEmpty() ? stack.m_150930_(fallback) : stack.m_204117_(tag);
    }

    @Override
    public boolean isSimple() { return false; }

    @Override
    public IIngredientSerializer<TagOrItemIngredient> getSerializer() { return SERIALIZER; }

    @Override
    public JsonElement m_43942_() {
        // Writes the same "tag" and "fallback" keys that parse(JsonObject) reads, under this
        // ingredient's type id, so the JSON form loads back unchanged.
        var json = new JsonObject();
        json.addProperty("type", ID.toString());
        json.addProperty("tag", tag.f_203868_().toString());
        json.addProperty("fallback", ForgeRegistries.ITEMS.getKey(fallback).toString());
        return json;
    }
}

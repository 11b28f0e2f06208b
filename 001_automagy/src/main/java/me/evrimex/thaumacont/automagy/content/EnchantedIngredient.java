/*
 * A recipe ingredient, {"type": "thaumacont_automagy:enchanted", "item": id}, that takes the named
 * item only when it carries an enchantment.
 */
package me.evrimex.thaumacont.automagy.content;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.enchantment.EnchantmentHelper;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * It matches by item and enchantment, not by a fixed list of stacks, so recipes cannot match it by
 * item alone.
 */
public final class EnchantedIngredient extends AbstractIngredient {
    public static final IIngredientSerializer<EnchantedIngredient> SERIALIZER = new IIngredientSerializer<>() {
        @Override
        public EnchantedIngredient parse(FriendlyByteBuf buffer) {
            // Reads the single registry id that write sends, in the same order.
            return new EnchantedIngredient(ForgeRegistries.ITEMS.getValue(buffer.m_130281_()));
        }

        @Override
        public EnchantedIngredient parse(JsonObject json) {
            // A missing "item" key fails here. An id that is not in the item registry is rejected
            // on the next line, so a bad recipe fails when it loads instead of silently matching
            // nothing.
            var id = ResourceLocation.parse(json.get("item").getAsString());
            if (!ForgeRegistries.ITEMS.containsKey(id)) throw new IllegalArgumentException("Unknown item " + id);
            return new EnchantedIngredient(ForgeRegistries.ITEMS.getValue(id));
        }

        @Override
        public void write(FriendlyByteBuf buffer, EnchantedIngredient ingredient) {
            buffer.m_130085_(ForgeRegistries.ITEMS.getKey(ingredient.item));
        }
    };

    private final Item item;

    public EnchantedIngredient(Item item) {
        this.item = item;
    }

    @Override
    public boolean test(ItemStack stack) {
        // Both the item and at least one enchantment are needed. For example, a plain diamond
        // sword fails, while one with Sharpness passes.
        return stack != null && stack.m_150930_(item)
                && !EnchantmentHelper.m_44831_(stack).isEmpty();
    }

    @Override
    public boolean isSimple() {
        // False tells Forge the ingredient cannot be matched from item ids alone, so recipe lookup
        // must call test on each stack.
        return false;
    }

    @Override
    public IIngredientSerializer<EnchantedIngredient> getSerializer() {
        return SERIALIZER;
    }

    @Override
    public JsonElement m_43942_() {
        var json = new JsonObject();
        json.addProperty("type", "thaumacont_automagy:enchanted");
        // Mirrors the JSON that parse reads, so a written ingredient parses back to the same item.
        json.addProperty("item", ForgeRegistries.ITEMS.getKey(item).toString());
        return json;
    }
}

/*
 * A recipe ingredient for restored recipes that name a material by tag but prefer this mod's own
 * item: it matches the preferred item and every item of the tag, and lists the preferred item
 * first, so recipe viewers show it. JSON: {"type": "thaumacont_futures:preferred_material",
 * "tag": "forge:ingots/brass", "preferred": "thaumacont_futures:alchemical_brass_ingot"}.
 */
package me.evrimex.thaumacont.futures.expansion;

import java.util.ArrayList;
import java.util.List;

import com.google.gson.JsonElement;
import com.google.gson.JsonObject;

import net.minecraft.core.registries.Registries;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.tags.TagKey;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.common.crafting.AbstractIngredient;
import net.minecraftforge.common.crafting.CraftingHelper;
import net.minecraftforge.common.crafting.IIngredientSerializer;
import net.minecraftforge.registries.ForgeRegistries;

public final class PreferredMaterialIngredient extends AbstractIngredient {
    /**
     * ID is both the key under which SERIALIZER is registered and the "type" value that the JSON
     * form writes, so written JSON parses back through this same serializer.
     */
    private static final ResourceLocation ID = ResourceLocation.parse("thaumacont_futures:preferred_material");
    private final TagKey<Item> tag;
    private final ResourceLocation preferred;

    /**
     * The preferred id is not resolved here. It is looked up in the item registry only when
     * testing or listing, so an id with no registered item still builds an ingredient.
     */
    public PreferredMaterialIngredient(TagKey<Item> tag, ResourceLocation preferred) {
        this.tag = tag;
        this.preferred = preferred;
    }

    public static void register() {
        // Recipes whose ingredient type is ID can only be parsed once this serializer is
        // registered.
        CraftingHelper.register(ID, SERIALIZER);
    }

    @Override
    public boolean test(ItemStack stack) {
        // Null and empty stacks never match. Either condition alone is enough: a brass ingot from
        // another mod matches through the tag, and the preferred item matches even when it is
        // outside the tag.
        return stack != null && !stack.m_41619_() && (stack.m_204117_(tag) || preferred.equals(ForgeRegistries.ITEMS.getKey(stack.m_41720_())));
    }

    @Override
    public ItemStack[] m_43908_() {
        List<ItemStack> items = new ArrayList<>();
        // If the preferred id names no registered item, first is null and the list holds only the
        // tag's items.
        Item first = ForgeRegistries.ITEMS.getValue(preferred);
        if (first != null) items.add(new ItemStack(first));
        // This scans the whole item registry on each call. The preferred item is skipped here
        // because it is already in the list, which keeps it from appearing twice.
        for (Item item : ForgeRegistries.ITEMS.getValues())
            if (item != first && new ItemStack(item).m_204117_(tag)) items.add(new ItemStack(item));
        return items.toArray(ItemStack[]::new);
    }

    @Override
    public boolean isSimple() {
        // Reporting false keeps the ingredient from being reduced to a plain item list; matching
        // goes through test.
        return false;
    }

    @Override
    public IIngredientSerializer<PreferredMaterialIngredient> getSerializer() {
        return SERIALIZER;
    }

    @Override
    public JsonElement m_43942_() {
        JsonObject json = new JsonObject();
        json.addProperty("type", ID.toString());
        // The tag is written as its bare location, with no '#' prefix, which is the form the JSON
        // parse reads back.
        json.addProperty("tag", tag.f_203868_().toString());
        json.addProperty("preferred", preferred.toString());
        return json;
    }

    private static final IIngredientSerializer<PreferredMaterialIngredient> SERIALIZER = new IIngredientSerializer<>() {
        @Override
        public PreferredMaterialIngredient parse(FriendlyByteBuf buffer) {
            // The tag location is read first and the preferred id second, matching the order write
            // uses. Swapping either side would mix the two up.
            return new PreferredMaterialIngredient(TagKey.m_203882_(Registries.f_256913_, buffer.m_130281_()), buffer.m_130281_());
        }

        @Override
        public PreferredMaterialIngredient parse(JsonObject json) {
            // Both keys are required. For a missing key json.get returns null, so getAsString
            // fails and the recipe does not load.
            return new PreferredMaterialIngredient(TagKey.m_203882_(Registries.f_256913_, ResourceLocation.parse(json.get("tag").getAsString())),
                    ResourceLocation.parse(json.get("preferred").getAsString()));
        }

        @Override
        public void write(FriendlyByteBuf buffer, PreferredMaterialIngredient ingredient) {
            // The tag location is written before the preferred id, the order the buffer parse
            // expects.
            buffer.m_130085_(ingredient.tag.f_203868_());
            buffer.m_130085_(ingredient.preferred);
        }
    };
}

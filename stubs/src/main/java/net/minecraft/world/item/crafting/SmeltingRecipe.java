// Stand-in for Minecraft's SmeltingRecipe: one input cooked into one result in a furnace; called members only.
package net.minecraft.world.item.crafting;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.Container;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;

/**
 * The toast symbol is not overridden here, so it is the empty stack from the Recipe stub's
 * default, unlike Minecraft, whose smelting recipe shows a furnace.
 */
public class SmeltingRecipe implements Recipe<Container> {
    private final ResourceLocation id; private final String group; private final CookingBookCategory category;
    private final Ingredient ingredient; private final ItemStack result; private final float experience; private final int cookingTime;
    public SmeltingRecipe(ResourceLocation id, String group, CookingBookCategory category, Ingredient ingredient, ItemStack result, float experience, int cookingTime) {
        this.id = id; this.group = group; this.category = category; this.ingredient = ingredient; this.result = result; this.experience = experience; this.cookingTime = cookingTime;
    }
    @Override public boolean m_5818_(Container container, Level level) { return ingredient.test(container.m_8020_(0)); }
    @Override public ItemStack m_5874_(Container container, RegistryAccess registries) { return result.m_41777_(); }
    @Override public boolean m_8004_(int width, int height) { return true; }
    @Override public ItemStack m_8043_(RegistryAccess registries) { return result; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44091_; }
    @Override public RecipeType<?> m_6671_() { return RecipeType.f_44108_; }
    @Override public NonNullList<Ingredient> m_7527_() { NonNullList<Ingredient> list = NonNullList.m_122779_(); list.add(ingredient); return list; }
    @Override public String m_6076_() { return group; }
    public float m_43750_() { return experience; }
    public int m_43753_() { return cookingTime; }
    public CookingBookCategory m_245534_() { return category; }

    /** Reads {"ingredient", "result" (an id or {"item", "count"}), "experience", "cookingtime", "group", "category"}. */
    public static class Serializer implements RecipeSerializer<SmeltingRecipe> {
        @Override public SmeltingRecipe m_6729_(ResourceLocation id, com.google.gson.JsonObject json) {
            var result = json.get("result");
            ItemStack stack = result.isJsonObject() ? ShapedRecipe.m_151274_(result.getAsJsonObject())
                    : new ItemStack(net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(new ResourceLocation(result.getAsString())));
            if (stack.m_41619_()) throw new com.google.gson.JsonSyntaxException("Unknown item '" + result + "'");
            CookingBookCategory category = CookingBookCategory.MISC;
            for (CookingBookCategory c : CookingBookCategory.values()) if (json.has("category") && c.m_7912_().equals(json.get("category").getAsString())) category = c;
            return new SmeltingRecipe(id, json.has("group") ? json.get("group").getAsString() : "", category, Ingredient.m_43917_(json.get("ingredient")), stack,
                    json.has("experience") ? json.get("experience").getAsFloat() : 0, json.has("cookingtime") ? json.get("cookingtime").getAsInt() : 200);
        }
        @Override public SmeltingRecipe m_8005_(ResourceLocation id, net.minecraft.network.FriendlyByteBuf buf) {
            return new SmeltingRecipe(id, buf.m_130277_(), buf.m_130066_(CookingBookCategory.class), Ingredient.m_43940_(buf), buf.m_130267_(), buf.readFloat(), buf.m_130242_());
        }
        @Override public void m_6178_(net.minecraft.network.FriendlyByteBuf buf, SmeltingRecipe r) {
            buf.m_130070_(r.group); buf.m_130068_(r.category); r.ingredient.m_43923_(buf); buf.m_130055_(r.result); buf.writeFloat(r.experience); buf.m_130130_(r.cookingTime);
        }
    }
}

// Stand-in for Minecraft's ShapedRecipe: a crafting recipe with a pattern, matched at any offset and mirrored; called members only.
package net.minecraft.world.item.crafting;

import com.google.gson.JsonObject;
import com.google.gson.JsonSyntaxException;
import java.util.HashMap;
import java.util.Map;
import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.Item;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ShapedRecipe implements CraftingRecipe {
    final int width, height; final NonNullList<Ingredient> recipeItems; final ItemStack result; private final ResourceLocation id; final String group; final CraftingBookCategory category;
    public ShapedRecipe(ResourceLocation id, String group, CraftingBookCategory category, int width, int height, NonNullList<Ingredient> items, ItemStack result) {
        this.id = id; this.group = group; this.category = category; this.width = width; this.height = height; this.recipeItems = items; this.result = result;
    }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return RecipeSerializer.f_44076_; }
    @Override public String m_6076_() { return group; }
    @Override public CraftingBookCategory m_245232_() { return category; }
    @Override public ItemStack m_8043_(RegistryAccess registries) { return result; }
    @Override public NonNullList<Ingredient> m_7527_() { return recipeItems; }
    public int m_44220_() { return width; }
    public int getRecipeWidth() { return width; }
    public int getRecipeHeight() { return height; }
    @Override public boolean m_8004_(int w, int h) { return w >= width && h >= height; }
    @Override public boolean m_5818_(CraftingContainer grid, Level level) {
        for (int x = 0; x <= grid.m_39347_() - width; x++) for (int y = 0; y <= grid.m_39346_() - height; y++)
            if (matches(grid, x, y, true) || matches(grid, x, y, false)) return true;
        return false;
    }
    private boolean matches(CraftingContainer grid, int ox, int oy, boolean mirrored) {
        for (int x = 0; x < grid.m_39347_(); x++) for (int y = 0; y < grid.m_39346_(); y++) {
            int rx = x - ox, ry = y - oy;
            Ingredient want = Ingredient.f_43901_;
            if (rx >= 0 && ry >= 0 && rx < width && ry < height) want = recipeItems.get(mirrored ? width - rx - 1 + ry * width : rx + ry * width);
            if (!want.test(grid.m_8020_(x + y * grid.m_39347_()))) return false;
        }
        return true;
    }
    @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess registries) { return result.m_41777_(); }

    /** Reads {"item": id, "count": n, "nbt": ...} as a stack. */
    public static ItemStack m_151274_(JsonObject json) {
        String name = json.get("item").getAsString();
        Item item = ForgeRegistries.ITEMS.getValue(new ResourceLocation(name));
        if (item == null || item == net.minecraft.world.item.Items.f_41852_) throw new JsonSyntaxException("Unknown item '" + name + "'");
        if (json.has("data")) throw new com.google.gson.JsonParseException("Disallowed data tag found");
        ItemStack stack = new ItemStack(item, json.has("count") ? json.get("count").getAsInt() : 1);
        if (json.has("nbt")) {
            try { stack.m_41751_(net.minecraft.nbt.TagParser.m_129359_(json.get("nbt").isJsonPrimitive() ? json.get("nbt").getAsString() : json.get("nbt").toString())); }
            catch (Exception e) { throw new JsonSyntaxException("Invalid nbt tag: " + e.getMessage()); }
        }
        return stack;
    }

    public static class Serializer implements RecipeSerializer<ShapedRecipe> {
        @Override public ShapedRecipe m_6729_(ResourceLocation id, JsonObject json) {
            // The key may redefine the space symbol here, while Minecraft rejects a space key as
            // reserved.
            Map<String, Ingredient> key = new HashMap<>(); key.put(" ", Ingredient.f_43901_);
            for (var e : json.getAsJsonObject("key").entrySet()) {
                if (e.getKey().length() != 1) throw new JsonSyntaxException("Invalid key entry: '" + e.getKey() + "' is an invalid symbol (must be 1 character only).");
                key.put(e.getKey(), Ingredient.m_43917_(e.getValue()));
            }
            var rows = json.getAsJsonArray("pattern");
            // Rows are kept as written, unlike Minecraft, which trims blank outer rows and columns
            // and rejects an empty pattern, too many rows, too wide a row and key symbols the
            // pattern never uses.
            int height = rows.size(), width = height == 0 ? 0 : rows.get(0).getAsString().length();
            NonNullList<Ingredient> items = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
            for (int y = 0; y < height; y++) {
                String row = rows.get(y).getAsString();
                if (row.length() != width) throw new JsonSyntaxException("Invalid pattern: each row must be the same width");
                for (int x = 0; x < width; x++) {
                    Ingredient i = key.get(row.substring(x, x + 1));
                    if (i == null) throw new JsonSyntaxException("Pattern references symbol '" + row.charAt(x) + "' but it's not defined in the key");
                    items.set(x + y * width, i);
                }
            }
            return new ShapedRecipe(id, json.has("group") ? json.get("group").getAsString() : "", CraftingBookCategory.read(json.has("category") ? json.get("category").getAsString() : "misc"),
                    width, height, items, m_151274_(json.getAsJsonObject("result")));
        }
        @Override public ShapedRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buf) {
            int width = buf.m_130242_(), height = buf.m_130242_(); String group = buf.m_130277_(); CraftingBookCategory category = buf.m_130066_(CraftingBookCategory.class);
            NonNullList<Ingredient> items = NonNullList.m_122780_(width * height, Ingredient.f_43901_);
            for (int i = 0; i < items.size(); i++) items.set(i, Ingredient.m_43940_(buf));
            return new ShapedRecipe(id, group, category, width, height, items, buf.m_130267_());
        }
        @Override public void m_6178_(FriendlyByteBuf buf, ShapedRecipe r) {
            buf.m_130130_(r.width); buf.m_130130_(r.height); buf.m_130070_(r.group); buf.m_130068_(r.category);
            for (Ingredient i : r.recipeItems) i.m_43923_(buf);
            buf.m_130055_(r.result);
        }
    }
}

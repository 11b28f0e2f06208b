// Stand-in for Minecraft's Ingredient: the stacks a recipe slot accepts; called members only.
package net.minecraft.world.item.crafting;

import java.util.Arrays;
import java.util.function.Predicate;

import net.minecraft.world.item.ItemStack;
import net.minecraft.world.level.ItemLike;

public class Ingredient implements Predicate<ItemStack> {
    /** EMPTY. */
    public static final Ingredient f_43901_ = new Ingredient(new ItemStack[0]);

    private final ItemStack[] items;
    /** Item tags whose members also match; read when asked, so reloaded tags count. */
    private final java.util.List<net.minecraft.tags.TagKey<net.minecraft.world.item.Item>> tags = new java.util.ArrayList<>();

    protected Ingredient(ItemStack[] items) { this.items = items; }

    /** of tag. */
    public static Ingredient m_204132_(net.minecraft.tags.TagKey<net.minecraft.world.item.Item> tag) { Ingredient i = new Ingredient(new ItemStack[0]); i.tags.add(tag); return i; }

    /** fromJson: {"item": id}, {"tag": id} or an array of those. */
    public static Ingredient m_43917_(com.google.gson.JsonElement json) {
        if (json == null || json.isJsonNull()) throw new com.google.gson.JsonSyntaxException("Item cannot be null");
        if (json.isJsonObject() && !json.getAsJsonObject().has("type")) return net.minecraftforge.common.crafting.VanillaIngredientSerializer.INSTANCE.parse(json.getAsJsonObject());
        if (json.isJsonObject()) return net.minecraftforge.common.crafting.CraftingHelper.getIngredient(json.getAsJsonObject());
        java.util.List<ItemStack> stacks = new java.util.ArrayList<>(); Ingredient result = new Ingredient(new ItemStack[0]);
        java.util.List<com.google.gson.JsonElement> entries = new java.util.ArrayList<>();
        if (json.isJsonArray()) json.getAsJsonArray().forEach(entries::add); else entries.add(json);
        for (com.google.gson.JsonElement e : entries) {
            com.google.gson.JsonObject o = e.getAsJsonObject();
            if (o.has("item")) {
                var id = new net.minecraft.resources.ResourceLocation(o.get("item").getAsString());
                var item = net.minecraftforge.registries.ForgeRegistries.ITEMS.getValue(id);
                if (item == null || item == net.minecraft.world.item.Items.f_41852_) throw new com.google.gson.JsonSyntaxException("Unknown item '" + id + "'");
                stacks.add(new ItemStack(item));
            } else if (o.has("tag")) result.tags.add(net.minecraft.tags.TagKey.m_203882_(net.minecraft.core.registries.Registries.f_256913_, new net.minecraft.resources.ResourceLocation(o.get("tag").getAsString())));
            else throw new com.google.gson.JsonSyntaxException("Expected item to have either 'item' or 'tag'");
        }
        Ingredient out = new Ingredient(stacks.toArray(ItemStack[]::new)); out.tags.addAll(result.tags);
        return out.m_43947_() ? f_43901_ : out;
    }

    /** toJson. */
    public com.google.gson.JsonElement m_43942_() {
        com.google.gson.JsonArray array = new com.google.gson.JsonArray();
        for (ItemStack s : items) { var o = new com.google.gson.JsonObject(); o.addProperty("item", String.valueOf(net.minecraftforge.registries.ForgeRegistries.ITEMS.getKey(s.m_41720_()))); array.add(o); }
        for (var t : tags) { var o = new com.google.gson.JsonObject(); o.addProperty("tag", t.f_203868_().toString()); array.add(o); }
        return array.size() == 1 ? array.get(0) : array;
    }

    /** toNetwork: the matching stacks. */
    public void m_43923_(net.minecraft.network.FriendlyByteBuf buf) { ItemStack[] all = m_43908_(); buf.m_130130_(all.length); for (ItemStack s : all) buf.m_130055_(s); }

    /** fromNetwork. */
    public static Ingredient m_43940_(net.minecraft.network.FriendlyByteBuf buf) { int n = buf.m_130242_(); ItemStack[] all = new ItemStack[n]; for (int i = 0; i < n; i++) all[i] = buf.m_130267_(); return m_43927_(all); }

    /** of items. */
    public static Ingredient m_43929_(ItemLike... items) {
        // Unlike Minecraft, which drops empty stacks such as air here, this stub keeps every stack
        // it is given.
        return new Ingredient(Arrays.stream(items).map(ItemStack::new).toArray(ItemStack[]::new));
    }

    /** of stacks. */
    public static Ingredient m_43927_(ItemStack... stacks) {
        return new Ingredient(Arrays.stream(stacks).filter(s -> !s.m_41619_()).toArray(ItemStack[]::new));
    }

    /** getItems. */
    public ItemStack[] m_43908_() {
        if (tags.isEmpty()) return items;
        // With tags, a fresh array is built from each tag's current members on every call, while
        // Minecraft builds the list once and keeps it until the ingredient is invalidated.
        java.util.List<ItemStack> all = new java.util.ArrayList<>(java.util.Arrays.asList(items));
        for (var tag : tags) for (var item : net.minecraftforge.registries.ForgeRegistries.ITEMS.tags().getTag(tag)) all.add(new ItemStack(item));
        return all.toArray(ItemStack[]::new);
    }

    /** isEmpty. */
    public boolean m_43947_() { return items.length == 0 && tags.isEmpty(); }

    @Override
    public boolean test(ItemStack stack) {
        if (stack == null) return false;
        if (m_43947_()) return stack.m_41619_();
        for (ItemStack item : items) if (item.m_150930_(stack.m_41720_())) return true;
        for (var tag : tags) if (stack.m_204117_(tag)) return true;
        return false;
    }
}

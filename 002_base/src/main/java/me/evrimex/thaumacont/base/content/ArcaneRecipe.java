/*
 * A recipe of the arcane workbench, read from a "thaumacontinuum:arcane" JSON: a shaped (pattern
 * and key) or shapeless (ingredients) grid like ordinary crafting, a result, the research it needs
 * and its vis cost per primal aspect, paid from the wand in the workbench. Items listed under
 * "undamaged" must be whole. The modes "wand" and "sceptre" assemble a casting wand from the rod in
 * the middle and caps at two opposite corners (a sceptre also takes a primal charm in the first
 * slot); their cost is the rod's times the cap's craft cost in every primal. A "result_transform"
 * hands the result to the add-on transform that its "type" names.
 */
package me.evrimex.thaumacont.base.content;

import me.evrimex.thaumacont.base.api.research.ResearchCategories;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;
import com.google.gson.JsonParser;

import java.util.ArrayList;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;

import me.evrimex.thaumacont.base.aspect.Aspect;
import me.evrimex.thaumacont.base.aspect.TCAspects;

import net.minecraft.core.NonNullList;
import net.minecraft.core.RegistryAccess;
import net.minecraft.network.FriendlyByteBuf;
import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.inventory.CraftingContainer;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.CraftingRecipe;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeSerializer;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraft.world.level.Level;
import net.minecraftforge.registries.ForgeRegistries;

public class ArcaneRecipe implements Recipe<CraftingContainer> {
    private final ResourceLocation id;
    private final JsonObject definition;
    private final String mode, research;
    private final CraftingRecipe crafting;
    private final Map<Aspect, Integer> vis = new LinkedHashMap<>();
    private final List<String> undamaged = new ArrayList<>();

    public ArcaneRecipe(ResourceLocation id, JsonObject json) {
        this.id = id;
        this.definition = json.deepCopy();
        this.mode = json.has("mode") ? json.get("mode").getAsString() : "shaped";
        this.research = json.has("research") ? json.get("research").getAsString() : "";
        this.crafting = assembly() ? null : mode.equals("shapeless") ? RecipeSerializer.f_44077_.m_6729_(id, json) : RecipeSerializer.f_44076_.m_6729_(id, json);
        if (json.has("vis")) json.getAsJsonObject("vis").entrySet().forEach(e -> vis.put(TCAspects.catalog().require(e.getKey()), e.getValue().getAsInt()));
        if (json.has("undamaged")) json.getAsJsonArray("undamaged").forEach(e -> undamaged.add(e.getAsString()));
    }

    private boolean assembly() { return mode.equals("wand") || mode.equals("sceptre"); }
    public String research() { return research; }
    /** A copy of the JSON the recipe was read from. */
    public JsonObject displayDefinition() { return definition.deepCopy(); }

    /** The research this grid needs: the recipe's, or for assembly the rod's and caps'. */
    public List<String> requiredResearch(CraftingContainer grid) {
        if (!assembly()) return research.isEmpty() ? List.of() : List.of(research);
        Parts parts = parts(grid);
        if (parts == null) return List.of();
        List<String> keys = new ArrayList<>();
        if (parts.rod != WandParts.Rod.WOOD) keys.add(parts.rod.research());
        if (parts.cap != WandParts.Cap.IRON) keys.add(parts.cap.research());
        return keys;
    }

    @Override public boolean m_5818_(CraftingContainer grid, Level level) {
        if (assembly()) return parts(grid) != null;
        if (!research.isEmpty() && !ResearchCategories.enabled(research)) return false;
        if (!crafting.m_5818_(grid, level)) return false;
        for (int i = 0; i < grid.m_6643_(); i++) {
            ItemStack stack = grid.m_8020_(i);
            if (!stack.m_41619_() && stack.m_41768_() && undamaged.contains(String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())))) return false;
        }
        return true;
    }
    public boolean matches(CraftingContainer grid, Level level) { return m_5818_(grid, level); }

    @Override public ItemStack m_5874_(CraftingContainer grid, RegistryAccess access) {
        if (!assembly()) {
            ItemStack base = crafting.m_5874_(grid, access);
            // An add-on's "result_transform" (its "type" names a registered transform) makes the final result from the base.
            return definition.has("result_transform") ? me.evrimex.thaumacont.base.api.crafting.ArcaneResultTransforms.apply(definition.getAsJsonObject("result_transform"), grid, access, base) : base;
        }
        Parts parts = parts(grid);
        return parts == null ? ItemStack.f_41583_ : ((CastingWandItem) TCItems.CASTING_WAND.get()).create(parts.rod, parts.cap, mode.equals("sceptre"), false);
    }
    public ItemStack assemble(CraftingContainer grid, RegistryAccess access) { return m_5874_(grid, access); }

    /** Whole vis of each primal that crafting this grid costs. */
    public Map<Aspect, Integer> visCost(CraftingContainer grid) {
        if (!assembly()) return new LinkedHashMap<>(vis);
        Parts parts = parts(grid);
        Map<Aspect, Integer> cost = new LinkedHashMap<>();
        if (parts == null) return cost;
        int each = parts.rod.craftCost * parts.cap.craftCost;
        for (Aspect primal : TCAspects.catalog().primals()) cost.put(primal, each);
        return cost;
    }

    /** The cost of one aspect in hundredths of vis, the unit wands store. */
    public static int hundredths(Map<Aspect, Integer> costs, Aspect aspect) { return Math.max(0, costs.getOrDefault(aspect, 0)) * 100; }
    /** Hundredths of vis as a vis amount for display: 300 is "3", 250 is "2.5", 5 is "0.05". */
    public static String formatHundredths(int hundredths) {
        String whole = Integer.toString(hundredths / 100);
        int rest = Math.abs(hundredths % 100);
        if (rest == 0) return whole;
        return (hundredths < 0 && hundredths > -100 ? "-" : "") + whole + "." + (rest % 10 == 0 ? Integer.toString(rest / 10) : String.format("%02d", rest));
    }

    private record Parts(WandParts.Rod rod, WandParts.Cap cap) {}
    /** Rod in the middle, the same cap at slots 2 and 6, a primal charm at 0 for a sceptre, nothing else. */
    private Parts parts(CraftingContainer grid) {
        if (grid.m_39347_() != 3 || grid.m_39346_() != 3) return null;
        WandParts.Rod rod = null; WandParts.Cap cap = null;
        for (WandParts.Rod r : WandParts.Rod.values()) if (is(grid.m_8020_(4), r.item)) rod = r;
        for (WandParts.Cap c : WandParts.Cap.values()) if (is(grid.m_8020_(2), c.item) && is(grid.m_8020_(6), c.item)) cap = c;
        if (rod == null || cap == null) return null;
        boolean sceptre = mode.equals("sceptre");
        for (int slot : new int[]{0, 1, 3, 5, 7, 8}) {
            boolean charm = sceptre && slot == 0;
            if (charm ? !is(grid.m_8020_(slot), "thaumacontinuum:primal_charm") : !grid.m_8020_(slot).m_41619_()) return null;
        }
        return new Parts(rod, cap);
    }
    private static boolean is(ItemStack stack, String item) { return !stack.m_41619_() && String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())).equals(item); }

    @Override public boolean m_8004_(int width, int height) { return assembly() ? width >= 3 && height >= 3 : crafting.m_8004_(width, height); }
    @Override public ItemStack m_8043_(RegistryAccess access) { return assembly() ? ItemStack.f_41583_ : crafting.m_8043_(access); }
    @Override public NonNullList<Ingredient> m_7527_() { return assembly() ? NonNullList.m_122779_() : crafting.m_7527_(); }
    @Override public boolean m_5598_() { return true; }
    @Override public ResourceLocation m_6423_() { return id; }
    @Override public RecipeSerializer<?> m_7707_() { return TCArcane.RECIPE_SERIALIZER.get(); }
    @Override public RecipeType<?> m_6671_() { return TCArcane.RECIPE_TYPE.get(); }

    /** Reads the JSON; the network carries the same JSON so clients rebuild the recipe alike. */
    public static class Serializer implements RecipeSerializer<ArcaneRecipe> {
        @Override public ArcaneRecipe m_6729_(ResourceLocation id, JsonObject json) { return new ArcaneRecipe(id, json); }
        @Override public ArcaneRecipe m_8005_(ResourceLocation id, FriendlyByteBuf buffer) { return new ArcaneRecipe(id, JsonParser.parseString(buffer.m_130136_(1_048_576)).getAsJsonObject()); }
        @Override public void m_6178_(FriendlyByteBuf buffer, ArcaneRecipe recipe) { buffer.m_130072_(recipe.definition.toString(), 1_048_576); }
    }
}

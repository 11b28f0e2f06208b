/*
 * Gives every third-party enchantment (one from neither Minecraft nor the base mod) an infusion
 * enchanting recipe, so the infusion altar can apply it as it applies the base ones. Each recipe
 * is thaumacont_omniverse:enchantment/<namespace>/<path> and needs the research
 * thaumacont_omniverse:ENCHANT/<namespace>/<path>, whose name and text the client language fills
 * in (DynamicResearchLanguageMixin). Its essentia grows with the enchantment's rarity; a recipe
 * already loaded under that id is kept. While the ENCHANTMENTS group is off none is added. The
 * research joins the catalog as it loads (research, a contributor after the additions).
 */
package me.evrimex.thaumacont.omniverse.research;

import java.util.LinkedHashMap;
import java.util.Map;

import com.google.gson.JsonArray;
import com.google.gson.JsonObject;

import me.evrimex.thaumacont.base.content.TCArcane;
import me.evrimex.thaumacont.omniverse.RevivalFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.enchantment.Enchantment;
import net.minecraftforge.registries.ForgeRegistries;

public final class UniversalEnchantments
{
    private UniversalEnchantments() {}

    public static void recipes(RecipeManager manager)
    {
        if (!RevivalFeatures.Group.ENCHANTMENTS.enabled()) return;
        Map<ResourceLocation, Recipe<?>> all = new LinkedHashMap<>();
        for (Recipe<?> recipe : manager.m_44051_()) all.put(recipe.m_6423_(), recipe);
        int before = all.size();
        for (Map.Entry<net.minecraft.resources.ResourceKey<Enchantment>, Enchantment> entry : ForgeRegistries.ENCHANTMENTS.getEntries())
        {
            ResourceLocation enchantment = entry.getKey().m_135782_();
            String namespace = enchantment.m_135827_();
            if (namespace.equals("minecraft") || namespace.equals("thaumacontinuum")) continue;
            ResourceLocation id = new ResourceLocation("thaumacont_omniverse", "enchantment/" + namespace + "/" + enchantment.m_135815_());
            if (all.containsKey(id)) continue;
            all.put(id, TCArcane.INFUSION_RECIPE_SERIALIZER.get().m_6729_(id, json(enchantment, entry.getValue())));
        }
        if (all.size() != before) manager.m_44024_(all.values());
    }

    /**
     * The research the recipes name: one entry per third-party enchantment, after infusion
     * enchanting in its category, unless the catalog already holds it.
     */
    public static JsonObject research(JsonObject root)
    {
        for (var category : root.getAsJsonArray("categories"))
        {
            JsonArray research = category.getAsJsonObject().getAsJsonArray("research");
            var keys = research.asList().stream().map(entry -> entry.getAsJsonObject().get("key").getAsString()).toList();
            if (!keys.contains("INFUSIONENCHANTMENT")) continue;
            for (ResourceLocation enchantment : ForgeRegistries.ENCHANTMENTS.getKeys())
            {
                String key = "thaumacont_omniverse:ENCHANT/" + enchantment.m_135827_() + "/" + enchantment.m_135815_();
                if (enchantment.m_135827_().equals("minecraft") || enchantment.m_135827_().equals("thaumacontinuum") || keys.contains(key)) continue;
                JsonObject entry = new JsonObject();
                entry.addProperty("key", key);
                JsonArray parents = new JsonArray();
                parents.add("INFUSIONENCHANTMENT");
                entry.add("parents", parents);
                research.add(entry);
            }
        }
        return root;
    }

    /** Rarer enchantments cost more: 4 praecantatio for common ones, up to 16 for very rare ones. */
    static JsonObject json(ResourceLocation enchantment, Enchantment value)
    {
        int scale = switch (value.m_44699_()) { case COMMON -> 1; case UNCOMMON -> 2; case RARE -> 3; case VERY_RARE -> 4; };
        JsonObject json = new JsonObject();
        json.addProperty("type", "thaumacontinuum:infusion");
        json.addProperty("research", "thaumacont_omniverse:ENCHANT/" + enchantment.m_135827_() + "/" + enchantment.m_135815_());
        json.addProperty("enchantment", enchantment.toString());
        json.addProperty("instability", scale);
        json.addProperty("base_xp", scale);
        JsonObject aspects = new JsonObject();
        aspects.addProperty("praecantatio", 4 * scale);
        aspects.addProperty("cognitio", 2 * scale);
        json.add("aspects", aspects);
        JsonArray components = new JsonArray();
        JsonObject salis = new JsonObject();
        JsonObject ingredient = new JsonObject();
        ingredient.addProperty("item", "thaumacontinuum:salis_mundus");
        salis.add("ingredient", ingredient);
        components.add(salis);
        json.add("components", components);
        return json;
    }
}

/*
 * Recipe evidence read from a live recipe manager: every crafting and smelting recipe with a
 * result, one slot per non-empty ingredient holding the stacks that the ingredient accepts. The
 * bundled snapshot's own crafting rows are dropped (withoutPresetCrafting), since the live recipes
 * replace them. data() is the server's extraction, refreshed when its recipe manager changes.
 */
package me.evrimex.thaumacont.base.aspect.recipe;

import java.util.ArrayList;
import java.util.List;
import java.util.Map;

import net.minecraft.core.RegistryAccess;
import net.minecraft.world.item.ItemStack;
import net.minecraft.world.item.crafting.Ingredient;
import net.minecraft.world.item.crafting.Recipe;
import net.minecraft.world.item.crafting.RecipeManager;
import net.minecraft.world.item.crafting.RecipeType;
import net.minecraftforge.registries.ForgeRegistries;
import net.minecraftforge.server.ServerLifecycleHooks;

public final class RuntimeCraftingAspects {
    private static RecipeManager extractedFrom;
    private static RecipeAspectData extracted = new RecipeAspectData(Map.of(), List.of());

    private RuntimeCraftingAspects() {}

    public static RecipeAspectData extract(RecipeManager manager, RegistryAccess registries) {
        List<RecipeAspectData.Recipe> recipes = new ArrayList<>();
        for (Recipe<?> recipe : manager.m_44051_()) {
            RecipeAspectData.Kind kind = recipe.m_6671_() == RecipeType.f_44107_ ? RecipeAspectData.Kind.CRAFTING
                    : recipe.m_6671_() == RecipeType.f_44108_ ? RecipeAspectData.Kind.SMELTING : null;
            if (kind == null) continue;
            ItemStack output = recipe.m_8043_(registries);
            if (output.m_41619_()) continue;
            List<List<RecipeAspectData.Key>> slots = new ArrayList<>();
            for (Ingredient ingredient : recipe.m_7527_()) {
                List<RecipeAspectData.Key> alternatives = new ArrayList<>();
                for (ItemStack stack : ingredient.m_43908_())
                    if (!stack.m_41619_()) alternatives.add(key(stack));
                if (!alternatives.isEmpty()) slots.add(alternatives);
            }
            if (slots.isEmpty()) continue;
            recipes.add(new RecipeAspectData.Recipe(recipe.m_6423_().toString(), kind, key(output), output.m_41613_(), slots, Map.of()));
        }
        return new RecipeAspectData(Map.of(), recipes);
    }

    private static RecipeAspectData.Key key(ItemStack stack) {
        return new RecipeAspectData.Key(String.valueOf(ForgeRegistries.ITEMS.getKey(stack.m_41720_())), 0);
    }

    /** The running server's crafting evidence; empty without a server. */
    public static synchronized RecipeAspectData data() {
        var server = ServerLifecycleHooks.getCurrentServer();
        if (server == null) return new RecipeAspectData(Map.of(), List.of());
        RecipeManager manager = server.m_129894_();
        if (manager != extractedFrom) {
            extracted = extract(manager, server.m_206579_());
            extractedFrom = manager;
        }
        return extracted;
    }

    /** The evidence without its crafting rows. */
    public static RecipeAspectData withoutPresetCrafting(RecipeAspectData data) {
        return new RecipeAspectData(data.objects(), data.recipes().stream()
                .filter(recipe -> recipe.kind() != RecipeAspectData.Kind.CRAFTING).toList());
    }
}

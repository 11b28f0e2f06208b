/*
 * Wires the restored smelter into recipe, research and creative-tab hooks. Every hook calls
 * hideOldFurnace when it runs, so the old advanced furnace's research entry, recipe and tab entry
 * follow the restoration group's current state rather than its state at registration.
 */
package me.evrimex.thaumacont.futures.expansion;

import java.util.Iterator;
import java.util.Map;

import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.base.api.crafting.MagicRecipeProviders;
import me.evrimex.thaumacont.base.api.research.ResearchCategories;
import me.evrimex.thaumacont.futures.FutureFeatures;

import net.minecraft.resources.ResourceLocation;
import net.minecraft.world.item.CreativeModeTab;
import net.minecraft.world.item.ItemStack;
import net.minecraftforge.event.BuildCreativeModeTabContentsEvent;
import net.minecraftforge.eventbus.api.SubscribeEvent;
import net.minecraftforge.fml.common.Mod;
import net.minecraftforge.registries.ForgeRegistries;

/**
 * Restoration recipes and research hooks; hides the replaced alchemical furnace while the
 * restoration group is enabled.
 */
@Mod.EventBusSubscriber(modid = "thaumacont_futures", bus = Mod.EventBusSubscriber.Bus.MOD)
public final class RestoredIntegration {
    public static final ResourceLocation OLD_FURNACE = ResourceLocation.parse("thaumacont_bases:advanced_alchemical_furnace");

    /**
     * The replaced smelter is hidden while its restoration is enabled: its research entry,
     * recipe and creative tab entry.
     */
    public static boolean hideOldFurnace() {
        return FutureFeatures.Group.RESTORATION.enabled();
    }

    /**
     * The research filter passes every key except TB.AdvAlc, which passes only while the furnace
     * is not hidden; the recipe condition matches the single old furnace recipe id and enables it
     * under the same rule.
     */
    public static void register() {
        PreferredMaterialIngredient.register();
        MagicRecipeProviders.registerCrucible("thaumacont_futures:quartz_sliver", 0,
                QuartzCrystalRecipe::forSliver);
        ResearchCategories.registerEnablementFilter(
                ResourceLocation.parse("thaumacont_futures:restored_smelter"),
                key -> !key.equals("TB.AdvAlc") || !hideOldFurnace());
        FeatureRecipes.register(ResourceLocation.parse("thaumacont_futures:replaced_smelter"),
                id -> id.toString().equals("thaumacont_bases:machines/advfurnacerecipe"),
                () -> !hideOldFurnace());
    }

    @SubscribeEvent
    public static void creative(BuildCreativeModeTabContentsEvent event) {
        if (!hideOldFurnace()) return;
        // Removal goes through the iterator so entries can be dropped while walking the tab's
        // contents; every stack whose item's registry id equals OLD_FURNACE is removed, not just
        // the first.
        Iterator<Map.Entry<ItemStack, CreativeModeTab.TabVisibility>> entries = event.getEntries().iterator();
        while (entries.hasNext()) {
            if (OLD_FURNACE.equals(ForgeRegistries.ITEMS.getKey(entries.next().getKey().m_41720_()))) {
                entries.remove();
            }
        }
    }

    private RestoredIntegration() {
    }
}

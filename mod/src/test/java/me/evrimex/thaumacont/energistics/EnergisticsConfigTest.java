/*
 * The add-on's switches as a server reads them: the revival features gate the higher cell tiers
 * (the extended ones only with 256k), their existing cells (extraction only), their items and recipes, and the recipe condition; the
 * legacy crafting names and the always-off ampoule.
 */
package me.evrimex.thaumacont.energistics;

import static org.junit.jupiter.api.Assertions.*;

import appeng.api.config.Actionable;
import appeng.api.networking.security.IActionSource;
import com.google.gson.JsonObject;
import me.evrimex.thaumacont.base.BaseServer;
import me.evrimex.thaumacont.base.api.config.FeatureRecipes;
import me.evrimex.thaumacont.base.api.config.FeatureSetting;
import net.minecraft.resources.ResourceLocation;
import org.junit.jupiter.api.Test;

class EnergisticsConfigTest {
    static boolean condition(String feature) {
        JsonObject json = new JsonObject();
        json.addProperty("feature", feature);
        return RecipeConfig.SERIALIZER.read(json).test(null);
    }

    @Test
    void theFeatureSwitchesGateCellTiersTheirItemsAndRecipes() {
        BaseServer.server();
        var cells = RevivalFeatures.CELLS_256K.setting;
        var extended = RevivalFeatures.EXTENDED_CELLS.setting;
        ResourceLocation recipe = ResourceLocation.parse("thaumacont_energistics:essentia_cell_256k");
        appeng.me.Grid grid = new appeng.me.Grid();
        grid.mount(new net.minecraft.world.item.ItemStack(TE.CELLS.get("256k").get()));
        var ignis = me.evrimex.thaumacont.energistics.essentia.EssentiaKey.parse("ignis");
        try {
            cells.set(FeatureSetting.TRUE);
            assertEquals(60, grid.insert(ignis, 60, Actionable.MODULATE, IActionSource.empty()));
            cells.set(FeatureSetting.FALSE);
            extended.set(FeatureSetting.TRUE);
            // A switched-off tier's cell gives its essentia out and takes no more in.
            assertEquals(0, grid.insert(ignis, 50, Actionable.MODULATE, IActionSource.empty()));
            assertEquals(60, grid.extract(ignis, 60, Actionable.MODULATE, IActionSource.empty()));
            assertFalse(RecipeConfig.itemEnabled("essentia_cell_256k"));
            assertFalse(RecipeConfig.itemEnabled("storage_component_4096k"));
            assertFalse(condition("extended_cells"));
            assertFalse(FeatureRecipes.enabled(recipe));
            assertTrue(RecipeConfig.itemEnabled("essentia_cell_64k"));
            cells.set(FeatureSetting.TRUE);
            assertTrue(RecipeConfig.itemEnabled("storage_component_4096k"));
            assertTrue(condition("extended_cells"));
            assertTrue(FeatureRecipes.enabled(recipe));
        } finally {
            cells.set(FeatureSetting.DEFAULT);
            extended.set(FeatureSetting.DEFAULT);
        }
        assertFalse(RecipeConfig.itemEnabled("essentia_ampoule"));
        assertTrue(condition("thaumcraft_facades"));
        assertFalse(condition("no_such_switch"));
    }
}
